package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper class for background tasks. Runs them on a shared thread that quits after being idle.
 */
public class BackgroundExecutor {

    /**
     * thread and handler are null while idle; both are set and cleared together under lock.
     */
    public HandlerThread thread;

    public Handler handler;

    public final Object lock = new Object();

    /**
     * Interface of a callback that is used for returning of different results
     */
    public interface ResultCallback<T> {
        void accept(T value);
    }

    private static final int TASK_MESSAGE = 1;

    private static final int QUIT_MESSAGE = 0;

    /**
     * This counts thread starts and increases each time a post arrives after an idle quit.
     */
    public int startCount = 0;

    /**
     * Constructor. The arguments are not used: the thread is always named "fonts",
     * runs with priority 10 and quits after 10 seconds without messages.
     *
     * @param threadName unused
     * @param priority   unused
     * @param timeoutSec unused
     */
    public BackgroundExecutor(String threadName, int priority, int timeoutSec) {

    }

    /**
     * Posts a task on the thread
     *
     * @param task the runnable task
     */
    public final void post(Runnable task) {
        // The thread is created lazily; a post after an idle quit starts a new one.
        synchronized (this.lock) {
            if (this.thread == null) {
                this.thread = new HandlerThread("fonts", 10);
                this.thread.start();
                this.handler = new Handler(this.thread.getLooper(), this.messageCallback);
                this.startCount++;
            }
            // Dropping any pending quit while holding the lock keeps the thread alive for this
            // task.
            this.handler.removeMessages(QUIT_MESSAGE);
            this.handler.sendMessage(this.handler.obtainMessage(TASK_MESSAGE, task));
        }
    }

    /**
     * Interface to handle thread's messages
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case TASK_MESSAGE:
                    Runnable task = (Runnable) message.obj;
                    // The task runs outside the lock, so posts from other threads are not blocked
                    // while it runs.
                    task.run();
                    synchronized (BackgroundExecutor.this.lock) {
                        // Each finished task restarts the idle timer, so the thread quits 10000 ms
                        // after the last task unless another arrives.
                        BackgroundExecutor.this.handler.removeMessages(QUIT_MESSAGE);
                        Handler handler = BackgroundExecutor.this.handler;
                        handler.sendMessageDelayed(handler.obtainMessage(QUIT_MESSAGE), 10000);
                    }
                    break;
                case QUIT_MESSAGE:
                    synchronized (BackgroundExecutor.this.lock) {
                        // The thread quits only when no task is queued. post holds the same lock
                        // while it removes the quit and enqueues its task, so a new task cannot be
                        // lost.
                        if (!BackgroundExecutor.this.handler.hasMessages(TASK_MESSAGE)) {
                            BackgroundExecutor.this.thread.quit();
                            BackgroundExecutor.this.thread = null;
                            BackgroundExecutor.this.handler = null;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled.
            return true;
        }
    };

    /**
     * Executes a {@link Callable} task on the background thread and waits for its result
     *
     * @param callable  callable, it will be called on the background thread
     * @param timeoutMs maximum time to wait for result
     * @return the result, or null if the callable threw an exception
     * @throws InterruptedException if no result arrives before the timeout
     */
    public <T> T callWithTimeout(final Callable<T> callable, int timeoutMs) throws InterruptedException {
        // This must not be called from a task on this executor: the callable can only run after
        // the current task returns, so the call would wait out the full timeout.
        final ReentrantLock reentrantLock = new ReentrantLock();
        final Condition condition = reentrantLock.newCondition();

        final AtomicReference<T> result = new AtomicReference<>();
        // done stays true until the callable finishes; the task then sets it to false.
        final AtomicBoolean done = new AtomicBoolean(true);

        post(new Runnable() {

            @Override
            public void run() {
                try {
                    // If the callable throws, result stays null but completion is still signalled,
                    // so the caller gets null rather than a timeout.
                    result.set(callable.call());
                } catch (Exception e) {
                    // we don't set the value
                }
                // The signal is sent under the same lock the caller checks done under, so it
                // cannot fall between that check and awaitNanos.
                reentrantLock.lock();
                try {
                    done.set(false);
                    condition.signal();
                } finally {
                    reentrantLock.unlock();
                }
            }
        });

        reentrantLock.lock();
        try {
            // The callable may already have finished before the caller takes the lock.
            if (!done.get()) {
                return result.get();
            }
            long remainingNanos = TimeUnit.MILLISECONDS.toNanos((long) timeoutMs);
            while (true) {
                try {
                    // awaitNanos returns the time left; spurious wakeups and interrupts both loop
                    // back to recheck done.
                    remainingNanos = condition.awaitNanos(remainingNanos);
                } catch (InterruptedException e2) {
                    // we ignore and just check whether we have a result
                }
                if (!done.get()) {
                    return result.get();
                }
                if (remainingNanos <= 0) {
                    // The callable keeps running after the timeout, and its result is dropped.
                    throw new InterruptedException("timeout");
                }
            }
        } finally {
            reentrantLock.unlock();
        }
    }

}
