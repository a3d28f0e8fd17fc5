/*
 * Turns a failed Volley request into a translated status message and reports it through the LMP
 * app's result receiver. The error's class picks the message. The bundle is the app's shared
 * resultBundle, so each call overwrites its "status" entry before sending it with result code 1.
 */
package unnamed;

import com.android.volley.Response;
import com.drametro.mobile.mobius_enterprise.app_lms.LMP;

import java.util.Objects;

public final class VolleyErrorListener implements Response.ErrorListener {
  public final LMP app;

  @Override
  public final void onErrorResponse(com.android.volley.VolleyError error) {
    LMP app = this.app;
    Objects.requireNonNull(app);
    String string = null;
    if (error instanceof com.android.volley.NoConnectionError) {
      string = LMP.translate("Cannot connect to Internet...Please check your connection!");
    } else if (error instanceof com.android.volley.ServerError) {
      string = LMP.translate("The server could not be found. Please try again after some time!!");
    } else if (error instanceof com.android.volley.AuthFailureError) {
      string = LMP.translate("Cannot connect to Internet...Please check your connection!");
    } else if (error instanceof com.android.volley.ParseError) {
      string = LMP.translate("Parsing error! Please try again after some time!!");
    } else if (error instanceof com.android.volley.TimeoutError) {
      string = LMP.translate("Connection TimeOut! Please check your internet connection.");
    }

    // Any other VolleyError type leaves the message null, and that null is still put and sent.
    String message = string;

    app.resultBundle.putString("status", message);
    app.syncResultReceiver.send(1, app.resultBundle);
  }

  public VolleyErrorListener(LMP app) {
    this.app = app;
  }
}
