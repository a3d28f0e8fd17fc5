/*
 * Ties a dialog that lists an options menu to that menu, handling its keys, item clicks, dismissal
 * and menu-close callbacks. The dialog and listPresenter fields are assigned after construction,
 * and they must be set before any dialog event arrives. Closing the menu dismisses the dialog.
 * Dismissing the dialog reports a full close through the presenter's callback.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class MenuDialogListener implements DialogInterface.OnKeyListener,
    DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresentation.Callback {
    public OptionsMenu menu;
    public MenuListPresenter listPresenter;
    /**
     * The dialog that shows the menu. onCloseMenu dismisses it, and onKey reads its window.
     */
    public AlertDialogBuilder dialog;
    public MenuDialogListener(OptionsMenu menu) {
        this.menu = menu;
    }

    @Override // MenuPresentation.Callback
    public void onCloseMenu(OptionsMenu menu, boolean allMenusAreClosing) {
        // The dialog is dismissed when all menus are closing or when its own menu closes. A close
        // of any other menu leaves it open.
        if (allMenusAreClosing || menu == this.menu) {
            BaseDialog shownDialog = this.dialog;
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
        }
    }

    @Override // MenuPresentation.Callback
    public boolean onOpenSubMenu(OptionsMenu menu) {
        // Sub-menus are not opened here; false is returned for every one.
        return false;
    }

    @Override // DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Window window;
        View decor;
        KeyEvent.DispatcherState ds;
        // Menu and Back are handled as a press-and-release pair. The first down starts tracking on
        // the decor view's dispatcher state. Only an uncancelled up for a tracked press closes the
        // menu and dismisses the dialog. Repeated downs and untracked ups fall through to
        // performShortcut.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
                window = this.dialog.getWindow();
                if (window != null) {
                    decor = window.getDecorView();
                    if (decor != null) {
                        ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            // Returning true marks the down as consumed, so the release can later
                            // be matched with isTracking.
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled()) {
                window = this.dialog.getWindow();
                if (window != null) {
                    decor = window.getDecorView();
                    if (decor != null) {
                        ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            // The menu is closed before the dialog is dismissed; onDismiss then
                            // also reports a close through the presenter callback.
                            this.menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        // Any other key, and any Menu or Back event not consumed above, is offered to the menu as
        // a shortcut with flags 0.
        return this.menu.performShortcut(keyCode, event, 0);
    }

    @Override // DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        MenuListPresenter listPresenter = this.listPresenter;
        OptionsMenu menu = this.menu;
        MenuPresentation.Callback cb = listPresenter.callback;
        // The presenter's callback may be unset, so it is checked first; true reports that all
        // menus are closing.
        if (cb != null)  cb.onCloseMenu(menu, true);
    }

    @Override // DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        OptionsMenu menu = this.menu;
        MenuListPresenter listPresenter = this.listPresenter;
        // which is the clicked row's position in the presenter's adapter. The item at that
        // position is performed with flags 0.
        menu.performItemAction(((MenuListPresenter.ItemAdapter) listPresenter.getAdapter()).getItem(which), 0);
    }
}
