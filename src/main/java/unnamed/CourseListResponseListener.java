package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseListResponseListener implements Response.Listener {
	public final CourseListLoader presenter;
	public final JSONObject request;

	public CourseListResponseListener(CourseListLoader presenter, JSONObject request) {
		this.presenter = presenter;
		this.request = request;
	}

	@Override
	public final void onResponse(Object o) {
		CourseListLoader presenter = this.presenter;
		JSONObject request = this.request;
		JSONObject response = (JSONObject) o;
		if (response == null) {
			((LibraryLoadCallback) presenter.callback).onError("");
		}
		request.toString();
		if (response != null) {
			try {
				if (response.has("version_error") && response.getInt("version_error") == 1) {
					LMP.instance.handleVersionError();
				}
				String.valueOf(response);
				String message = response.getString("message");
				if (!message.isEmpty()) {
					((LibraryFragment) ((LibraryLoadCallback) presenter.callback).view).showMessage(message);
				}
				JSONObject result = new JSONObject(response.getString("result"));
				JSONArray categoriesJson = result.getJSONArray("categories");
				List<LibraryCourse> courses = presenter.parseCourses(result.getJSONArray("courses"));
				List<LibraryCategory> categories = presenter.parseCategories(categoriesJson);
				CourseListLoader.Callback callback = presenter.callback;
				String resultJson = result.toString();
				((LibraryFragment) ((LibraryLoadCallback) callback).view).onLibraryLoaded(categories, courses, resultJson);
			} catch (JSONException e) {
				CourseListLoader.Callback callback = presenter.callback;
				String error = e.getMessage();
				((LibraryLoadCallback) callback).onError(error);
				e.printStackTrace();
			}
		}
	}
}
