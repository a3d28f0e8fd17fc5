package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** The suppressed throwables of each throwable, keyed weakly by identity; queue collects cleared keys. */
public final class SuppressionMap {
    public final ConcurrentHashMap<WeakReference<Throwable>, List<Throwable>> suppressions = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();
}
