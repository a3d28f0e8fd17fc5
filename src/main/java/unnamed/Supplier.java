package unnamed;

/**
 * Supplies instances of {@code T}.
 *
 * @param <T> the type of the instance
 */
public interface Supplier<T> {
    /**
     * Whether each call returns a new instance is left to implementations.
     */
    T get();
}
