package unnamed;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public final class NullCheckedSuppressionStrategy extends ob1 {
    public final qb1 suppressions = new qb1();

    @Override
    public final void a(Throwable parent, Throwable suppressed) {
        if (suppressed == parent) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        qb1 map = this.suppressions;
        // Drop entries whose throwables have been garbage collected
        while (true) {
            Reference reference = map.b.poll();
            if (reference == null) {
                break;
            }
            map.a.remove(reference);
        }
        pb1 key = new pb1(parent, null);
        List list = map.a.get(key);
        if (list == null) {
            list = new Vector<>(2);
            List<Throwable> existing = map.a.putIfAbsent(new pb1(parent, map.b), list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(suppressed);
    }

}
