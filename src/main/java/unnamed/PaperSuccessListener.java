/*
 * Handles the JSON answer to a paper download. If the error flag is 1, the server's message goes
 * to the handler. Otherwise the data object is saved through PaperSync, and its uprData part is
 * passed on as the loaded details. A missing key raises a JSONException, which becomes onError
 * with the parse message.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of jxGetPaperData: {error, msg} or {data:{uprData, upaData}}. The paper is saved, then the
 * row at position is told its attempt details (uprData).
 */
public final class PaperSuccessListener implements Response.Listener<JSONObject> {
    public final PaperClickHandler handler;
    public final int userId;
    public final long trainingObjectId;
    public final int position;

    public PaperSuccessListener(PaperClickHandler handler, int userId, long trainingObjectId, int position) {
        this.handler = handler;
        this.userId = userId;
        this.trainingObjectId = trainingObjectId;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // optInt defaults to 0, so an answer with no error key counts as success; an error of
            // 1 returns before anything is saved.
            if (response.optInt("error", 0) == 1) {
                handler.onError(position, response.optString("msg"));
                return;
            }
            JSONObject data = response.getJSONObject("data");
            // Saving comes before the handler is told. If uprData is missing, the paper is already
            // stored when onError is called.
            PaperSync.saveUserPaperPayload(trainingObjectId, userId, data);
            handler.onDetailsLoaded(position, data.getJSONObject("uprData"));
        } catch (JSONException e) {
            handler.onError(position, e.getMessage());
        }
    }
}
