/*
 * Walks the positions of a wrapped string. For each character it yields that character's index as
 * the decimal text of a new StringWrapper, so "abc" yields "0", "1", "2".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharSequenceIterator implements Iterator {
    public final StringWrapper source;

    public int index;

    public CharSequenceIterator(StringWrapper source) {
        this.source = source;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        int current = this.index;
        StringWrapper wrapper = this.source;
        String input = wrapper.value;
        // The bound is the current length of the wrapped value.
        return current < input.length();
    }

    /**
     * Returns a new `StringWrapper` instance holding the current index as a string.
     */

    @Override
    public final Object next() {
        // For an empty string, hasNext is false at once and next throws.
        if (this.index >= this.source.value.length()) {

            throw new NoSuchElementException();

        }


        return new StringWrapper(String.valueOf(index++));
    }
}
