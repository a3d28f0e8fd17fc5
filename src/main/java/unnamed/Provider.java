package unnamed;

/** Guava-style supplier (as shaded in Play services): gives a value. */
public interface Provider<T> {
    T get();
}
