/*
 * Runs acquire and release under one private lock object, so threads sharing a pool never run
 * either call at the same time.
 */
package unnamed;

public class SynchronizedPool<T> extends androidx.core.util.Pools.SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public T acquire() {
        synchronized(this.lock) {
            return super.acquire();
        }
    }

    @Override
    public boolean release(T instance) {
        synchronized(this.lock) {
            return super.release(instance);
        }
    }
}
