package unnamed;

import java.util.List;

/** protobuf-lite's AbstractMessageLite. */
public abstract class AbstractMessageLite<M extends AbstractMessageLite<M, B>, B extends AbstractMessageBuilder<M, B>>
        implements ResultCallback {
    public static <T> void addAll(Iterable<T> values, List<? super T> list) {
        for (T value : values) {
            if (value == null) throw new NullPointerException("Element at index " + list.size() + " is null.");
            list.add(value);
        }
    }
}
