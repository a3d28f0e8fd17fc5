/*
 * Deferred call that keeps an AlertController and two views, and when run passes the controller's
 * A field and both views, panel first, to the static AlertController.c.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class ButtonPanelRunnable implements Runnable {
    public final AlertController controller;
    public final View panel;
    public final View secondPanel;

    public ButtonPanelRunnable(final AlertController alertController, final View panel, final View view) {
        this.controller = alertController;
        this.panel = panel;
        this.secondPanel = view;
    }

    @Override
    public void run() {
        AlertController.c(this.controller.A, this.panel, this.secondPanel);
    }
}
