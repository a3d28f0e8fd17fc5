/*
 * Weak reference to a Throwable that can serve as a hash key. Its hash is the referent's identity
 * hash, taken at construction, so it stays the same after the referent is cleared.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableWeakReference extends WeakReference<Throwable> {
    public final int identityHash;

    public ThrowableWeakReference(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null || o.getClass() != ThrowableWeakReference.class) {
            return false;
        }
        if (this == o) {
            return true;
        }
        ThrowableWeakReference that = (ThrowableWeakReference) o;
        // Equal when the hashes match and both still point to the same object; two cleared
        // references with the same hash compare equal, since both get() calls return null.
        return this.identityHash == that.identityHash && this.get() == that.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
