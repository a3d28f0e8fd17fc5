/*
 * Volley error listener for the content cleanup request that writes the failure into the sync
 * screen's log. It reaches the screen through the TrainingSync callback cast to SyncController,
 * whose view is cast to SyncFragment. Every log entry is passed -1 as its second argument.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drametro.mobile.mobius_enterprise.app_lms.sync.SyncFragment;

public class CleanupErrorListener
        implements Response.ErrorListener
{
    public final TrainingSync callback;

    public CleanupErrorListener(TrainingSync callback)
    {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("error = ");
        stringBuilder.append(error);

        TrainingSync.SyncCallback syncCallback = this.callback.callback;
        String responseStr = error.toString();

        // Throws ClassCastException if the callback is any other SyncCallback implementation.
        SyncController syncController = (SyncController) syncCallback;

        if (responseStr == null)
        {
            ((SyncFragment)syncController.view).appendLogMessage("Content Cleanup: Internet error. Please check the connection.", -1);
            return;
        }

        ((SyncFragment)syncController.view).appendLogMessage("Faulty response from server for course cleanup response.", -1);
    }

}
