package unnamed;

/**
 * Obtain an instance of a type.
 */
public interface Provider2<T> {

  T get();
}
