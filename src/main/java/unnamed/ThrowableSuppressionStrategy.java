package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;

public final class ThrowableSuppressionStrategy extends ob0 {
    public final qb0 suppressions = new qb0();

    @Override
    public final void a(Throwable parent, Throwable suppressed) {
        if (suppressed == parent) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        qb0 map = this.suppressions;
        ReferenceQueue<Throwable> queue = map.b;
        // Drop entries whose throwables have been garbage collected
        while (true) {
            Reference reference = queue.poll();
            if (reference == null) {
                break;
            }
            map.a.remove(reference);
            queue = map.b;
        }
        pb0 key = new pb0(parent, null);
        List list = map.a.get(key);
        if (list == null) {
            list = new Vector<>(2);
            List<Throwable> existing = map.a.putIfAbsent(new pb0(parent, map.b), list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(suppressed);
    }

}
