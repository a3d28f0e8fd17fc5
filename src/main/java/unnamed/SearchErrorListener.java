package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed library load or search: the presenter says the library could not be fetched. */
public final class SearchErrorListener implements Response.ErrorListener {
    public final CourseListLoader loader;

    public SearchErrorListener(CourseListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.callback.showResult(null);
    }
}
