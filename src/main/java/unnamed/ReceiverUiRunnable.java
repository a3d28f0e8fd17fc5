/*
 * Runs the follow-up once a sync broadcast reaches the ask-expert screen, reaching the fragment
 * through the receiver's fragment field.
 */
package unnamed;

import com.drametro.mobile.mobius_enterprise.app_lms.ask_expert.AskExpertFragment;

/**
 * After a sync: reloads the query list and closes the sync dialog.
 */
public final class ReceiverUiRunnable implements Runnable {
    public final AskExpertFragment.SyncReceiver receiver;

    public ReceiverUiRunnable(AskExpertFragment.SyncReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        AskExpertFragment fragment = receiver.fragment;
        try {
            fragment.loadResponses();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each step has its own try block, so a failed reload still lets the dialog close. Errors
        // are only printed.
        try {
            fragment.syncDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
