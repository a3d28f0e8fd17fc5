package unnamed;

/** A test on an int id. */
public interface Predicate {
    boolean test(int id);
}
