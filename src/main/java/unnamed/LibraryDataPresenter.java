/*
 * Posts a request for a category listing and reports load errors back to the library fragment.
 * loadCategory builds the URL from the app instance URL and an endpoint number through
 * StringHelper2, and puts the token and an optional categoryId into a JSON body sent with form
 * headers. The reply goes to a CourseListResponseListener and errors go to a SearchErrorListener;
 * both hold the api loader. As that loader's error callback, showResult updates the floating
 * button and shows a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryDataPresenter implements CourseListLoader.ErrorCallback {
    public CourseListLoader api;
    public LibraryView view;

    public LibraryDataPresenter(LibraryView view) {
        this.view = view;
    }


    public void loadCategory(int id, String token) {
        final HashMap<String, String> requestParams = new HashMap<>();

        final CourseListLoader request = api;
        // api must be set before this call; a null api throws here, before any request is built.
        Objects.requireNonNull(request);

        String instanceUrl = LMP.instance.getInstanceUrl();
        // With no instance URL nothing is posted and no callback ever runs.
        if (instanceUrl != null) {
            StringBuilder builder = StringHelper2.createBuilder(instanceUrl);
            int endpoint = 13;
            String categoryTree = StringHelper2.buildEndpointUrl(LMP.instance, endpoint, builder);

            JSONObject data = new JSONObject();
            try {
                data.put("token", token);
                // An id of -1 leaves categoryId out of the body, so the request carries only the
                // token.
                if (id != -1) {
                    data.put("categoryId", id);
                }
                requestParams.put("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length is the byte count of the body text in the default charset, taken
                // at this point; for {"token":"ab"} it is 14.
                requestParams.put("Content-Length", Integer.toString(data.toString().getBytes().length));
                String language = "en-US";
                requestParams.put("Content-Language", language);
                data.toString();
            } catch (JSONException ex) {
                // A JSON error is only printed; the request is still posted with whatever body and
                // headers were set before the failure.
                ex.printStackTrace();
            }
            LMP.instance.postJsonRequest(Request.Method.POST, categoryTree, data, requestParams, new CourseListResponseListener(request, data), new SearchErrorListener(request));
        }
    }

    @Override
    public void showResult(String message) {
        // view must be a LibraryFragment; this cast sits outside the try, so any other LibraryView
        // throws ClassCastException to the caller.
        Objects.requireNonNull((LibraryFragment) view);
        try {
            if (((LibraryFragment) view).mFloatingActionButton != null) {

                // The button shows only while the category stack has at least one entry; a null or
                // empty stack hides it.
                if (((LibraryFragment) view).categoryStack != null && !((LibraryFragment) view).categoryStack.isEmpty()) {
                    ((LibraryFragment) view).mFloatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    ((LibraryFragment) view).mFloatingActionButton.setVisibility(View.GONE);
                }
            }

            if (message == null) {
                // A null message falls back to a fixed text, so a toast is shown in either case.
                Toast.makeText(((LibraryFragment) view).getActivity(), "Unable to fetch data from library.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(((LibraryFragment) view).getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Any exception from the button or toast is logged under the fragment's class name
            // instead of being thrown.
            StringBuilder sb = StringHelper2.createBuilder("processError() error: ");
            StringHelper2.logError(ex, sb, LibraryFragment.CLASS_NAME);
        }
    }
}
