package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed jxGetPaperData request: the row at position is told the error. */
public final class PaperErrorListener implements Response.ErrorListener {
    public final PaperClickHandler handler;
    public final int position;

    public PaperErrorListener(PaperClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handler.onDownloadError(position, error.toString());
    }
}
