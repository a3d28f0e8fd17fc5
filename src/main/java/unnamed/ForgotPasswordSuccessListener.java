/*
 * On a reply to the reset request, re-enables the reset control and shows the reply's "response"
 * text, which optString gives as an empty string when absent.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

// Shows the server's answer to the reset request.
public class ForgotPasswordSuccessListener implements Response.Listener<JSONObject> {
    public final ForgotPasswordInteractor interactor;

    public ForgotPasswordSuccessListener(ForgotPasswordInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onResponse(JSONObject response) {
        interactor.activity.mResetTextView.setEnabled(true);
        interactor.activity.mMessageTextView.setText(response.optString("response"));
    }
}
