package unnamed;

/** A value that may be absent (Present holds one). */
public abstract class OptionalValue<T> {
    public abstract boolean isPresent();

    public abstract T get();
}
