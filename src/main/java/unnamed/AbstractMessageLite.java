/*
 * Base for lite messages, whose addAll appends values to a list and rejects nulls.
 */
package unnamed;

import java.util.List;

/** protobuf-lite's AbstractMessageLite. */
public abstract class AbstractMessageLite<M extends AbstractMessageLite<M, B>, B extends AbstractMessageBuilder<M, B>>
        implements ResultCallback {
    public static <T> void addAll(Iterable<T> values, List<? super T> list) {
        int begin = list.size();
        for (T value : values) {
            if (value == null) {
                // The index counts from the first value this call appended. Before throwing, every
                // value this call appended is removed. For a list of 2 and values a, null: a is
                // added, the message says index 1, then a is removed.
                String message = "Element at index " + (list.size() - begin) + " is null.";
                for (int i = list.size() - 1; i >= begin; i--) list.remove(i);
                throw new NullPointerException(message);
            }
            list.add(value);
        }
    }
}
