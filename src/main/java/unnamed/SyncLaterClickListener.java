package unnamed;

import android.app.Activity;
import android.view.View;

/** After a test: leaves the results for a later sync and closes the screen. */
public final class SyncLaterClickListener implements View.OnClickListener {
    public final Activity activity;

    public SyncLaterClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
