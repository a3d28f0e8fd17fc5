package unnamed;

import java.util.List;

/** Receives the announcements the interactor loaded. */
public interface AnnouncementPresenter {
    void onAnnouncementsLoaded(List<ResourceInfo> announcements);
}
