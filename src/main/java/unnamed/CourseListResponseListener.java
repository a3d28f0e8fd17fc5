/*
 * Handles the JSON reply to a course-list request. A null reply reports an empty result to the
 * loader's callback. Otherwise it may start a data sync on a version error, shows any non-empty
 * server message as a toast, parses the result text into course and category lists, and hands them
 * to the library view with the raw result text. Any JSON failure along the way is reported to the
 * callback with the exception message instead.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseListResponseListener implements Response.Listener<JSONObject> {
	public final CourseListLoader presenter;
	public final JSONObject request;

	public CourseListResponseListener(CourseListLoader presenter, JSONObject request) {
		this.presenter = presenter;
		this.request = request;
	}

	@Override
	public final void onResponse(JSONObject response) {
		CourseListLoader presenter = this.presenter;
		JSONObject request = this.request;
		if (response == null) {
			presenter.callback.showResult("");
		}
		request.toString();
		if (response != null) {
			try {
				// Checking has first keeps replies without the key from throwing; only the value 1
				// starts a sync, and processing continues afterwards.
				if (response.has("version_error") && response.getInt("version_error") == 1) {
					LMP.instance.syncDataToServer();
				}
				String.valueOf(response);
				// getString throws when message is absent, which jumps to the catch, so no items
				// are shown for that reply.
				String message = response.getString("message");
				if (!message.isEmpty()) {
					((LibraryFragment) ((LibraryDataPresenter) presenter.callback).view).showToast(message);
				}
				// The result field holds JSON as a string, so it is parsed a second time into its
				// own object.
				JSONObject result = new JSONObject(response.getString("result"));
				JSONArray categoriesJson = result.getJSONArray("categories");
				List<ContentItem> courses = presenter.parseCourses(result.getJSONArray("courses"));
				List<TitledItem> categories = presenter.parseSections(categoriesJson);
				CourseListLoader.ErrorCallback callback = presenter.callback;
				String resultJson = result.toString();
				((LibraryFragment) ((LibraryDataPresenter) callback).view).showItems(categories, courses, resultJson);
			} catch (JSONException e) {
				// Reached for a missing field or malformed result text, after which the view gets
				// no lists.
				CourseListLoader.ErrorCallback callback = presenter.callback;
				String error = e.getMessage();
				callback.showResult(error);
				e.printStackTrace();
			}
		}
	}
}
