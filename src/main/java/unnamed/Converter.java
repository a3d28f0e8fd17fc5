/*
 * Declares a single conversion from an Expression to a ScopeEnvironment.
 */
package unnamed;

public interface Converter {
    ScopeEnvironment convert(Expression expression);
}
