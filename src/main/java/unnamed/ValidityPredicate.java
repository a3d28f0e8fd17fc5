/*
 * A shared stateless predicate that accepts an int exactly when FlagRegistry.lookup returns
 * non-null for it.
 */
package unnamed;

public final class ValidityPredicate implements Predicate {
    public static final Predicate INSTANCE = new ValidityPredicate();

    @Override // unnamed.Predicate
    public final boolean test(int i) {
        return FlagRegistry.lookup(i) != null;
    }
}
