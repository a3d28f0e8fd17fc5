/*
 * Reports a failed Volley request of the library screen to the fragment.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.library.LibraryFragment;

/** A failed library request: shows the network error. */
public final class LibraryErrorListener implements Response.ErrorListener {
    public final LibraryFragment fragment;

    public LibraryErrorListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text shown is error.toString(), which includes the error class.
        fragment.showNetworkError(error.toString());
    }
}
