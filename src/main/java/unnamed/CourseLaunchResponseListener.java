/*
 * Passes a library launch reply to its LibraryFragment, which parses it. A JSONException raised
 * while parsing is printed and then dropped.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply to a library launch (jxSetLibraryClicks): an error reply is shown. */
public final class CourseLaunchResponseListener implements Response.Listener<JSONObject> {
    public final LibraryFragment fragment;

    public CourseLaunchResponseListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            fragment.handleResponse(response);
        } catch (JSONException e) {
            // The exception is only printed; the reply is then ignored and nothing is shown to the
            // user.
            e.printStackTrace();
        }
    }
}
