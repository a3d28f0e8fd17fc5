/*
 * Loads a user's announcements from the Sugar ORM table on an AsyncTask worker thread and turns
 * each into a ResourceInfo row. It hands the list to the presenter on the main thread, so
 * presenter must be set before the task finishes.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.Announcement;

import java.util.ArrayList;
import java.util.List;

/** Reads the user's announcements, newest first, off the main thread. */
public class AnnouncementInteractorImpl implements AnnouncementInteractor {
    public Activity activity;
    public AnnouncementPresenter presenter;

    public class FetchAnnouncementsTask extends AsyncTask<Integer, Void, List<ResourceInfo>> {

        @Override
        public List<ResourceInfo> doInBackground(Integer... userId) {
            List<ResourceInfo> items = new ArrayList<>();
            for (Announcement a : SugarRecord.findWithQuery(Announcement.class,
                    "SELECT * FROM announcement WHERE user_id = ? ORDER BY created DESC, id ASC", String.valueOf(userId[0]))) {
                ResourceInfo item = new ResourceInfo();
                item.title = a.title;
                item.message = a.message;
                // created is multiplied by 1000, from seconds to the milliseconds
                // DateFormat.format expects. The byline reads: announcer, comma, dd/MM/yyyy.
                item.byline = a.announcer + ", " + DateFormat.format("dd/MM/yyyy", a.created * 1000L);
                items.add(item);
            }
            return items;
        }

        @Override
        public void onPostExecute(List<ResourceInfo> items) {
            presenter.onAnnouncementsLoaded(items);
        }
    }
}
