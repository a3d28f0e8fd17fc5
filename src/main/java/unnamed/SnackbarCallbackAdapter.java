/*
 * Implements BaseTransientBottomBar.g and keeps the bar it was created for; it adds no methods of
 * its own.
 */
package unnamed;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarCallbackAdapter implements BaseTransientBottomBar.g {
    public final BaseTransientBottomBar bar;
    public SnackbarCallbackAdapter(BaseTransientBottomBar bar) {
        this.bar = bar;
    }
}
