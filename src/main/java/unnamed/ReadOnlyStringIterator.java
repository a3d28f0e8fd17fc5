/*
 * Read-only ListIterator over a StringListWrapper's list. It starts at the given index and
 * forwards all navigation and index queries to the list's own iterator. add, remove and set throw
 * UnsupportedOperationException, so the list cannot be changed through it.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyStringIterator
        implements ListIterator {
    public final StringListWrapper owner;
    public final int startIndex;
    public final ListIterator<String> delegate;

    public ReadOnlyStringIterator(StringListWrapper stringListWrapper, int index) {
        this.owner = stringListWrapper;
        this.startIndex = index;
        // The index follows List.listIterator rules: 0 through size, otherwise
        // IndexOutOfBoundsException.
        this.delegate = stringListWrapper.list.listIterator(index);
    }

    public void add(Object object) {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    public boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    public Object next() {
        return this.delegate.next();
    }

    public int nextIndex() {
        return this.delegate.nextIndex();
    }

    public Object previous() {
        return this.delegate.previous();
    }

    public int previousIndex() {
        return this.delegate.previousIndex();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public void set(Object object) {
        throw new UnsupportedOperationException();
    }
}
