package unnamed;

/** The announcement list screen, as its presenter sees it. */
public interface AnnouncementView {
}
