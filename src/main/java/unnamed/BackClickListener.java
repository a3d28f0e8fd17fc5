package unnamed;

import android.app.Activity;
import android.view.View;

/** Closes the screen: "Back" on the test-over screen or the instructions, and "Sync later" after a test. */
public final class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
