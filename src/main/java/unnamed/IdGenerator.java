package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out increasing ids (notifications, channels) for the life of the process. */
public final class IdGenerator {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
