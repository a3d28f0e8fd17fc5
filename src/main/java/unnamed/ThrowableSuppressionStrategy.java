/*
 * Keeps suppressed exceptions per parent throwable in a side map with weakly referenced keys, so
 * parents can be collected. Each call rejects self-suppression, removes keys whose parents the
 * collector has queued, and then appends to the parent's list, creating the list when needed.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;

public final class ThrowableSuppressionStrategy extends SuppressionStrategy {
    public final SuppressionMap suppressions = new SuppressionMap();

    @Override
    public final void addSuppressed(Throwable parent, Throwable suppressed) {
        // Only identity is checked here, so a null suppressed exception is appended as given.
        if (suppressed == parent) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        SuppressionMap map = this.suppressions;
        ReferenceQueue<Throwable> queue = map.queue;
        // Drop entries whose throwables have been garbage collected
        while (true) {
            Reference reference = queue.poll();
            if (reference == null) {
                break;
            }
            map.suppressions.remove(reference);
            queue = map.queue;
        }
        // The probe key carries no queue and serves only the lookup; the key actually stored is
        // registered with the queue so that its removal can be reported.
        ThrowableWeakReference key = new ThrowableWeakReference(parent, null);
        List list = map.suppressions.get(key);
        if (list == null) {
            // A Vector with initial room for two gives synchronized appends.
            list = new Vector<>(2);
            // If another list was stored first, putIfAbsent returns it and the append goes there,
            // so no entry is lost.
            List<Throwable> existing = map.suppressions.putIfAbsent(new ThrowableWeakReference(parent, map.queue), list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(suppressed);
    }

}
