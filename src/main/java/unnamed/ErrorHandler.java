package unnamed;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;
import com.drametro.mobile.mobius_enterprise.app_lms.external.RobotoTextView;

/** A training's manifest request failed: the waiting screen gets code 1 with the error as "status". */
public final class ErrorHandler implements Response.ErrorListener {
    public final LMP app;

    public ErrorHandler(LMP app) {
        this.app = app;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Bundle bundle = new Bundle();
        bundle.putString("status", RobotoTextView.utils.getErrorCode(error));
        app.syncResultReceiver.send(1, bundle);
    }
}
