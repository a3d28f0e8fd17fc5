/*
 * Backports unhandled key event dispatch to Android versions before API 28.
 * handleUnhandledKeyEvent sends a key to a view recorded for its key code, in a manager kept in
 * the view's tag, and ignores an event object it has just seen. dispatchKeyEventCompat replays the
 * normal Activity or Dialog key dispatch. It uses reflection, looked up once, to reach the action
 * bar menu handler and the dialog's private key listener. It calls the listener only when the
 * callback is neither an Activity nor a Dialog.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.drametro.mobile.mobius_enterprise.chromium.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class r9 {

    /**
     * Cached result of the reflective lookup of Dialog's key listener field; null if the lookup
     * failed. keyListenerChecked stops any later attempt.
     */
    public static Field keyListenerField;
    public static boolean keyListenerChecked;
    /**
     * Cached action bar onMenuKeyEvent method; null if absent. menuKeyChecked makes the lookup
     * happen only once.
     */
    public static Method onMenuKeyEventMethod;
    public static boolean menuKeyChecked;

    public static boolean handleUnhandledKeyEvent(View v, KeyEvent event) {
        // From API 28 the platform dispatches unhandled keys itself, so this path does nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }
        // The manager is created lazily and kept in the view's tag, so its state lasts across
        // events.
        aa.d manager = (aa.d) v.getTag(R.id.tag_unhandled_key_event_manager);
        if (manager == null) {
            manager = new aa.d();
            v.setTag(R.id.tag_unhandled_key_event_manager, manager);
        }
        WeakReference lastEvent = manager.c;
        // The same event object seen again returns false. It is held weakly so the event can still
        // be collected.
        if (lastEvent != null && lastEvent.get() == event) {
            return false;
        }
        manager.c = new WeakReference<>(event);
        WeakReference<View> reference = null;
        if (manager.b == null) {
            manager.b = new SparseArray<>();
        }
        SparseArray<WeakReference<View>> views = manager.b;
        // On key up the entry for that key code is removed after being read, so later events for
        // that key find no target; other actions only read it.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int index = views.indexOfKey(event.getKeyCode());
            if (index >= 0) {
                reference = views.valueAt(index);
                views.removeAt(index);
            }
        }
        if (reference == null) {
            reference = views.get(event.getKeyCode());
        }
        if (reference == null) {
            return false;
        }
        View target = reference.get();
        // A cleared or detached target is skipped, but true is still returned because an entry
        // existed.
        if (target != null && target.isAttachedToWindow()) {
            manager.b(target, event);
        }
        return true;
    }

    public static boolean dispatchKeyEventCompat(UnhandledKeyListener listener, View view,
                                                 Window.Callback callback, KeyEvent event) {
        // With no listener there is nothing to fall back to, so the method returns false.
        if (listener == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return listener.onUnhandledKeyEvent(event);
        }
        // Follows the Activity dispatch order: user interaction, action bar menu key, window,
        // decor view through aa.f, then the event's own dispatch to the activity.
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar ab = activity.getActionBar();
                boolean consumed = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && ab != null) {
                    // The lookup runs once per process; a missing method leaves the field null
                    // from then on.
                    if (!menuKeyChecked) {
                        try {
                            onMenuKeyEventMethod = ab.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException ignored) {
                        }
                        menuKeyChecked = true;
                    }
                    if (onMenuKeyEventMethod != null) {
                        try {
                            // Access or invocation failures are swallowed and count as not
                            // consumed.
                            consumed = (Boolean) onMenuKeyEventMethod.invoke(ab, event);
                        } catch (IllegalAccessException | InvocationTargetException ignored) {
                        }
                    }
                    if (consumed) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (aa.f(decorView, event)) {
                return true;
            }
            // The last step dispatches to the activity's own key callbacks with the decor view's
            // dispatcher state, or null when there is no decor view.
            return event.dispatch(activity, decorView != null
                    ? decorView.getKeyDispatcherState()
                    : null, activity);
        }

        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!keyListenerChecked) {
                try {
                    // Private field read by reflection. If it is absent, the dialog path goes on
                    // without the listener.
                    keyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    keyListenerField.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
                keyListenerChecked = true;
            }
            DialogInterface.OnKeyListener listener2 = null;
            if (keyListenerField != null) {
                try {
                    listener2 = (DialogInterface.OnKeyListener) keyListenerField.get(dialog);
                } catch (IllegalAccessException ignored) {
                }
            }
            // The dialog's own key listener gets the first chance, before the window sees the
            // event.
            if (listener2 != null && listener2.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            Window window = dialog.getWindow();
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (aa.f(decorView, event)) {
                return true;
            }
            return event.dispatch(dialog, decorView != null
                    ? decorView.getKeyDispatcherState()
                    : null, dialog);
        }
        // For any other callback, aa.f is tried on the view before the listener gets the event.
        if (view != null && aa.f(view, event)) {
            return true;
        }

        return listener.onUnhandledKeyEvent(event);
    }

    /**
     * Listener for handling unhandled key events.
     */
    public interface UnhandledKeyListener {
        boolean onUnhandledKeyEvent(KeyEvent event);
    }
}
