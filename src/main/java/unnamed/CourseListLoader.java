/*
 * Turns JSON arrays from a course library response into list items. parseSections reads an id and
 * title per section. parseCourses also reads course details and an optional breadcrumb, plus local
 * download state from SugarRecord CourseDownloadStatus rows and from files on storage. A JSON
 * error drops only the entry it occurs in and reports its message through the callback, and the
 * loop goes on.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.orm.SugarRecord;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.sugar.CourseDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListLoader {
    public interface ErrorCallback {
        void showResult(String message);
    }

    public final Context context;
    public final ErrorCallback callback;
    public final LibraryDataPresenter presenter;


    public CourseListLoader(Context context, LibraryDataPresenter presenter, ErrorCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = preferences.getString("token", (String)null);
    }


  /**
   * Entries that are not objects, or that lack a readable id or title, are skipped; an empty array
   * gives an empty list.
   */
  public List<TitledItem> parseSections(JSONArray sections) {
        ArrayList<TitledItem> items = new ArrayList<>();


    for(int i = 0; i < sections.length(); ++i) {
      try {
        JSONObject sectionJson = sections.getJSONObject(i);
        TitledItem item = new TitledItem();
        item.itemId = sectionJson.getInt("id");
        item.itemTitle = sectionJson.getString("title");
        items.add(item);
      } catch (JSONException e) {
        this.callback.showResult(e.getMessage());
      }
    }

    return items;
  }


  /**
   * The error path casts the callback to LibraryDataPresenter, so only such a callback can report
   * a bad course entry. Download status 1 is read as pending and 2 as downloaded.
   */
  public List<ContentItem> parseCourses(JSONArray courses)
  {
        ArrayList<ContentItem> items = new ArrayList<>();

    for(int i = 0; i < courses.length(); ++i) {
      try {
        JSONObject courseJson = courses.getJSONObject(i);
        ContentItem item = new ContentItem();
        item.id = courseJson.getInt("id");
        item.title = courseJson.getString("title");
        item.description = courseJson.getString("description");
        item.type = courseJson.getInt("type");
        item.size = courseJson.getDouble("size");
        item.contentId = courseJson.getInt("contentId");
        item.extension = courseJson.getString("extension");
        // The breadcrumb is read only when the ENABLE_PDL_SEARCH preference equals 1, ignoring
        // case, and the course has a breadcrumbArray.
        if (LMP.instance.getPreferenceValue("ENABLE_PDL_SEARCH") != null) {
          if (LMP.instance.getPreferenceValue("ENABLE_PDL_SEARCH").equalsIgnoreCase(String.valueOf(1)) &&
                  courseJson.has("breadcrumbArray")) {
            JSONArray breadcrumbs = courseJson.getJSONArray("breadcrumbArray");
            Objects.requireNonNull(breadcrumbs);
            int breadcrumbCount = breadcrumbs.length();
            if (breadcrumbCount != 0) {
              // Only the last breadcrumb is kept
              for(int j = 0; j < breadcrumbCount; ++j) {
                JSONObject breadcrumb = breadcrumbs.getJSONObject(j);
                int breadcrumbId = breadcrumb.getInt("id");
                String breadcrumbName = breadcrumb.getString("name");
                item.position = breadcrumbId;
                item.localPath = breadcrumbName;
              }
            }
          }
        }

        // Only the first matching row is checked. A status of 1 while
        // CourseHelper.downloadInProgress is false is reset to 0 and saved, so it is not reported
        // as pending below.
        List statusList = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(courseJson.getInt("id")));
        String.valueOf(courseJson.getInt("id"));
        if (statusList.size() != 0 && ((CourseDownloadStatus)statusList.get(0)).downloadStatus == 1 && !CourseHelper.downloadInProgress) {
          ((CourseDownloadStatus)statusList.get(0)).downloadStatus = 0;
          ((CourseDownloadStatus)statusList.get(0)).save();
        }

            Context appContext = this.context;
            int courseId = courseJson.getInt("id");
            int courseType =courseJson.getInt("type");

            // Local presence needs a stored loginID. Type 1 courses look for a folder named by the
            // course id under CourseFileManager's base directory, and other types look for a path
            // in the external Download folder.
            boolean existsLocally = false;
            SharedPreferences preferences = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
            String loginId = preferences.getString("loginID", null);
            boolean fileExists;
            if (loginId != null) {
                if (courseType == 1) {
                    File baseDirectory = CourseFileManager.getBaseDirectory(appContext, loginId);
                    File courseDirectory = new File(baseDirectory, String.valueOf(courseId));
                    fileExists = courseDirectory.exists();
                } else {
                    // For loginID u1 and course 42 this gives the external storage path followed
                    // by Download/u1/42.
                    String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + '/';
                    downloadPath = downloadPath + "Download" + '/' + loginId + '/' + String.valueOf(courseId);
                    File downloadFile = new File(downloadPath);
                    fileExists = downloadFile.exists();
                }
            } else {
                fileExists = false;
            }

            if (fileExists) {
                existsLocally = true;
            }

            if (existsLocally) {
                item.selected = true;
            } else {
                item.selected = false;
            }


        int downloadedId = courseJson.getInt("id");
        String.valueOf(downloadedId);
            statusList = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(downloadedId));
        String.valueOf(downloadedId);
        boolean downloaded;
        if (statusList.size() != 0) {
          downloaded=((CourseDownloadStatus)statusList.get(0)).downloadStatus == 2;
        } else {
          downloaded = false;
        }

        int pendingId= courseJson.getInt("id");
        String.valueOf(pendingId);
        // Read after the possible reset above, so a row reset to 0 reports not pending.
        List pendingStatusList = SugarRecord.find(CourseDownloadStatus.class, "course_id = ?", String.valueOf(pendingId));

        boolean pending;
        if (pendingStatusList.size() == 0) {
          pending=false;
        } else {
          pending= ((CourseDownloadStatus)pendingStatusList.get(0)).downloadStatus == 1;
        }

        // selected requires downloadStatus == 2 and, for type 1, the file check above. Other types
        // are stored in the user folder too, not where the check above looks for them.
        if (downloaded && (existsLocally || courseType != 1)) {
          item.selected = true;
        } else {
          item.selected = false;
        }

        // available carries the pending state.
        if (pending) {
          item.available = true;
        } else {
          item.available = false;
        }

        // downloaded and thumbnailUrl are always cleared; the local file state goes into selected
        // instead.
        item.downloaded = false;
        item.thumbnailUrl = null;
        items.add(item);
      } catch (JSONException e) {
        ((LibraryDataPresenter) this.callback).showResult(e.getMessage());
      }
    }

    return items;
  }




}
