/*
 * Turns a Volley success response into JSON text and passes it to the setup task's presenter; the
 * response must be a JSONObject and the presenter a SetupPresenter, or the casts throw.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

public class SetupResponseListener implements Response.Listener {
    public final SetupTask handler;

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        SetupTask.Callback callback = this.handler.presenter;
        String json = response.toString();
        ((SetupPresenter) callback).onSetupResponse(json);
    }

    public SetupResponseListener(SetupTask task) {
        super();
        this.handler = task;
    }
}
