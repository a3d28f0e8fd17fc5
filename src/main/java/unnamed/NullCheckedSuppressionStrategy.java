/*
 * Records suppressed exceptions for a parent throwable in a side map keyed by weak references, so
 * parents can still be garbage collected. Each call first rejects self-suppression and null, then
 * removes keys the collector has queued, and then finds or creates the parent's list and appends
 * to it.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public final class NullCheckedSuppressionStrategy extends FallbackSuppressionStrategy {
    public final SuppressionMap suppressions = new SuppressionMap();

    @Override
    public final void addSuppressed(Throwable parent, Throwable suppressed) {
        // The identity check runs first, so a null parent with a null suppressed exception throws
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == parent) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        SuppressionMap map = this.suppressions;
        // Drop entries whose throwables have been garbage collected
        while (true) {
            Reference reference = map.queue.poll();
            if (reference == null) {
                break;
            }
            map.suppressions.remove(reference);
        }
        // This key has no queue and is built only for the lookup; the stored key below is tied to
        // the queue so that its clearing gets reported.
        ThrowableWeakReferenceKey key = new ThrowableWeakReferenceKey(parent, null);
        List list = map.suppressions.get(key);
        if (list == null) {
            // A Vector gives synchronized appends, starting with room for two entries.
            list = new Vector<>(2);
            // If a list was stored in the meantime, putIfAbsent returns it and that list is used,
            // so no suppressed exception goes to a discarded list.
            List<Throwable> existing = map.suppressions.putIfAbsent(new ThrowableWeakReferenceKey(parent, map.queue), list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(suppressed);
    }

}
