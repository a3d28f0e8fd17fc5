/*
 * Weak reference to a Throwable keyed by identity. The hash is the referent's identity hash,
 * captured at construction, so it does not change when the garbage collector clears the referent.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableWeakReferenceKey extends WeakReference<Throwable> {
    public final int identityHash;

    public ThrowableWeakReferenceKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        this.identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object o) {
        if (o != null && o.getClass() == ThrowableWeakReferenceKey.class) {
            if (this == o) {
                return true;
            }
            ThrowableWeakReferenceKey that = (ThrowableWeakReferenceKey) o;
            // Different Throwables can share an identity hash, so the referents are also compared;
            // once both are cleared, equal hashes alone make the keys equal.
            return this.identityHash == that.identityHash && this.get() == that.get();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
