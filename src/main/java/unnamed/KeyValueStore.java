/*
 * Contract for testing, storing and reading Expression values by name.
 */
package unnamed;

public interface KeyValueStore {
    boolean contains(String name);

    void put(String name, Expression value);

    Expression get(String name);
}
