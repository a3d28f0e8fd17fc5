/*
 * Forwards each get() call to a supplier assigned later through the public delegate field, and
 * throws until that field is set.
 */
package unnamed;

public final class DelegateProvider<T> implements Supplier<T> {

    public Supplier<T> delegate;

    @Override
    public final T get() {
        Supplier<T> delegate = this.delegate;
        if (delegate == null) {
            throw new IllegalStateException();
        } else {
            return delegate.get();
        }
    }
}
