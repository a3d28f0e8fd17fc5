/*
 * Coordinates snackbars through one shared instance holding at most one current and one next
 * record. Each record holds its callback weakly, so a collected callback counts as gone: its
 * record can't be dismissed and showNext drops it. Timeouts are delayed main-looper messages keyed
 * by record, and a record still current or next when its message arrives is dismissed with event
 * 2. pauseTimeout removes the pending message, and resumeTimeout schedules the full duration again
 * rather than the time left.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SnackbarManager {

    /**
     * Created by the first getInstance call and shared from then on.
     */
    public static SnackbarManager instance;
    /**
     * Guards current, next and the paused flags in the timeout handler and in pause and resume.
     */
    public final Object lock = new Object();

    public interface Callback {
        void onShown();

        void onDismissed(int event);
    }

    public static class SnackbarRecord {
        /**
         * Weak, so a pending record does not keep its callback object alive.
         */
        public final WeakReference<Callback> callback;

        /**
         * A positive value is a delay in milliseconds; scheduleTimeout handles -2, -1 and the
         * other non-positive values.
         */
        public int duration;

        public boolean paused;

        public SnackbarRecord(int duration, Callback callback) {
            super();
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }

    public SnackbarRecord current;
    public SnackbarRecord next;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }

        return instance;
    }

    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Only a what of 0 marks a timeout; other messages are left unhandled.
            if (message.what != 0) {
                return false;
            }
            SnackbarRecord record = (SnackbarRecord) message.obj;
            synchronized (lock) {
                // A timed-out record is dismissed only while it is still current or queued.
                if (current == record || next == record) {
                    // The identity check skips a record that was already replaced, so a late
                    // timeout does not dismiss a newer snackbar.
                    dismissRecord(record, 2);
                }
                return true;
            }
        }
    });

    public final boolean dismissRecord(SnackbarRecord record, int event) {
        Callback callback = record.callback.get();
        if (callback != null) {
            // Removing messages keyed by the record cancels its pending timeout before the
            // callback hears of the dismissal; a collected callback leaves everything untouched
            // and returns false.
            this.handler.removeCallbacksAndMessages(record);
            callback.onDismissed(event);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isCurrent(Callback callback) {
        SnackbarRecord record = current;
        // Matches by callback identity; a null argument or an empty slot never matches.
        return record != null && callback != null && record.callback.get() == callback;
    }

    public final boolean isNext(Callback callback) {
        SnackbarRecord record = next;
        // Same identity test as isCurrent, applied to the queued record.
        return record != null && callback != null && record.callback.get() == callback;
    }

    public void pauseTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                SnackbarRecord record = current;
                // Repeated pauses do nothing further once the record is paused.
                if (!record.paused) {
                    record.paused = true;
                    handler.removeCallbacksAndMessages(record);
                }
            }

        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                SnackbarRecord record = current;
                if (record.paused) {
                    record.paused = false;
                    // The full duration starts again; time that passed before the pause is not
                    // counted.
                    scheduleTimeout(record);
                }
            }

        }
    }

    public final void scheduleTimeout(SnackbarRecord record) {
        int duration = record.duration;
        // -2 means the record never times out.
        if (duration == -2) {
            return;
        }

        // Example: -1 becomes 1500 ms, while 0 and every other non-positive value except -2 become
        // 2750 ms.
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500;
            } else {
                duration = 2750;
            }
        }

        // Clearing first leaves at most one pending timeout per record.
        handler.removeCallbacksAndMessages(record);
        Handler timeoutHandler = handler;
        timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, 0, record), duration);
    }

    /**
     * Promotes next to current and tells its callback it is shown; if that callback was collected,
     * current ends null. With no next record, current is left as it was.
     */
    public final void showNext() {
        SnackbarRecord record = next;
        if (record != null) {
            current = record;
            next = null;
            Callback callback = record.callback.get();
            if (callback != null) {
                callback.onShown();
            } else {
                current = null;
            }
        }

    }
}
