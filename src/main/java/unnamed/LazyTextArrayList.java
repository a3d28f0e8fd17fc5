/*
 * An ArrayList whose elements may be Strings or ByteStrings, exposed through ExtendedList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** protobuf-lite's LazyStringArrayList: strings kept as String or ByteString. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LazyTextArrayList extends ArrayList implements ExtendedList {
    public LazyTextArrayList(int capacity) {
        super(capacity);
    }

    @Override
    public ExtendedList copy() {
        // The copy is a StringListWrapper built around this list.
        return new StringListWrapper(this);
    }

    @Override
    public void addItem(ByteString element) {
        // The ByteString is stored as it is, without converting it to a String.
        add(element);
    }

    @Override
    public List<?> toList() {
        // A read-only view, so later changes to this list still show through it.
        return Collections.unmodifiableList(this);
    }

    @Override
    public Object getItem(int index) {
        // Returns the raw element, which may be a String or a ByteString.
        return super.get(index);
    }
}
