/*
 * A Runnable that makes the snackbar callback adapter's owner dispatch event code 3, looking the
 * owner up when run.
 */
package unnamed;

public class OwnerRunnable implements Runnable {

    public final SnackbarCallbackAdapter adapter;

    public OwnerRunnable(SnackbarCallbackAdapter snackbarCallbackAdapter) {
        this.adapter = snackbarCallbackAdapter;
    }

    @Override
    public void run() {
        this.adapter.owner.dispatchEvent(3);
    }
}
