package unnamed;

/** Evaluates an expression in a scope. */
public interface Interpreter {
    Expression evaluate(ScopeEnvironment scope, Expression expression);
}
