/*
 * Evaluates the logical operators AND, NOT and OR in an expression environment. The constructor
 * registers the three operators. evaluate maps the function name to an operator and dispatches on
 * that operator's ordinal. AND and OR short-circuit, and each returns an operand's own value.
 */
package unnamed;

import java.util.List;

public final class LogicalFunction extends BaseOperatorFunction
{
    public LogicalFunction() {
        this.operators.add(LogicalOperator.AND);
        this.operators.add(LogicalOperator.NOT);
        this.operators.add(LogicalOperator.OR);
    }

    @Override
    public final Expression evaluate(final String name, final ScopeEnvironment scopeEnvironment, final List<Expression> list) {
        LogicalOperator logicalOperator = LogicalOperator.ADD;
        // Ordinal 1 is handled as AND, 47 as NOT and 50 as OR, matching the operator each branch
        // passes to getCheckedArg.
        final int ordinal = EvalUtils.operatorOf(name).ordinal();
        if (ordinal == 1) {
            final Expression evaluate = scopeEnvironment.evaluate(EvalUtils.getCheckedArg(LogicalOperator.AND, 2, list, 0));
            // For AND, a false first operand is returned as is and the second operand is never
            // evaluated. For example, AND(false, x) yields false without touching x.
            if (!evaluate.asBoolean()) {
                return evaluate;
            }
            // Otherwise the result is the second operand's value, not a value converted to a
            // boolean.
            return scopeEnvironment.evaluate(list.get(1));
        }
        else {
            if (ordinal != 47) {
                if (ordinal == 50) {
                    final Expression evaluate2 = scopeEnvironment.evaluate(EvalUtils.getCheckedArg(LogicalOperator.OR, 2, list, 0));
                    // For OR, the first operand is returned when it is true; only when it is false
                    // is the second operand evaluated.
                    if (evaluate2.asBoolean()) {
                        return evaluate2;
                    }
                    return scopeEnvironment.evaluate(list.get(1));
                }
                else {
                    unsupportedFunction(name);
                    throw null;
                }
            }
            else {
                final Expression evaluate3 = scopeEnvironment.evaluate(EvalUtils.getCheckedArg(LogicalOperator.NOT, 1, list, 0));
                // NOT takes exactly one argument and always builds a new BooleanValue.
                return new BooleanValue(!evaluate3.asBoolean());
            }
        }
    }
}
