/*
 * Wraps a Provider so its value is computed once, on the first get, using double-checked locking.
 * After that call the delegate is dropped, and later calls return the cached value, including
 * null, without taking the lock.
 */
package unnamed;

import java.util.Objects;

import javax.annotation.Nullable;

public final class MemoizingSupplier<T> implements Provider<T> {
    public volatile Provider<T> delegate;
    public volatile boolean initialized;
    @Nullable
    public T value;

    @Override
    public final T get() {
        if (!this.initialized) {
            synchronized(this) {
                if (!this.initialized) {
                    T result = this.delegate.get();
                    this.value = result;
                    // initialized is volatile and written after value, so a thread that sees it
                    // true also sees the stored value.
                    this.initialized = true;
                    // Dropping the delegate frees it and switches toString to showing the stored
                    // value.
                    this.delegate = null;
                    return result;
                }
            }
        }

        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (obj == null) {
            obj = (new StringBuilder("<supplier that returned ")).append(this.value).append(">").toString();
        }

        // The extra 19 characters of capacity cover the 18-character prefix plus the closing
        // parenthesis.
        return (new StringBuilder(String.valueOf(obj).length() + 19)).append("Suppliers.memoize(").append(obj).append(")").toString();
    }

    public MemoizingSupplier(Provider<T> delegate) {
        super();
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }
}
