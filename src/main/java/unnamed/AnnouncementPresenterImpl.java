/*
 * Replaces the contents of AnnouncementFragment's list with the loaded announcements, refreshes
 * its adapter, and shows a toast when the result is empty.
 */
package unnamed;

import android.widget.Toast;

import com.drametro.mobile.mobius_enterprise.app_lms.announcement.AnnouncementFragment;
import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.util.List;

/** Puts the loaded announcements into the fragment's list; an empty list is said in a toast. */
public class AnnouncementPresenterImpl implements AnnouncementPresenter {
    public AnnouncementView view;
    public AnnouncementInteractor interactor;

    @Override
    public void onAnnouncementsLoaded(List<ResourceInfo> loaded) {
        // The view must be an AnnouncementFragment; any other AnnouncementView throws
        // ClassCastException.
        AnnouncementFragment fragment = (AnnouncementFragment) view;
        // A fragment with no activity is skipped, so a result that arrives after the screen is
        // gone changes nothing.
        if (fragment.getActivity() == null) return;
        fragment.announcements.clear();
        fragment.announcements.addAll(loaded);
        fragment.adapter.notifyDataSetChanged();
        if (loaded.isEmpty()) {
            Toast.makeText(fragment.getActivity(), R.string.no_announcements, Toast.LENGTH_LONG).show();
        }
    }
}
