package unnamed;

/** Loads the stored announcements. */
public interface AnnouncementInteractor {
}
