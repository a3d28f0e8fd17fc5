/*
 * Evaluates seven bitwise operators on numeric arguments. The constructor registers them in the
 * inherited operators list. evaluate maps the called name to an operator, evaluates the arguments
 * in the given scope, converts them to 32-bit integers and wraps the integer result in a
 * NumberValue. Names with no matching case go to unsupportedFunction.
 */
package unnamed;

import java.util.List;

public final class FunctionLookup extends BaseOperatorFunction
{
    /**
     * Registers the same seven operators that evaluate has cases for, so a new operator needs both
     * an entry here and a case below.
     */
    public FunctionLookup()
    {
        // add all the functions in alphabetical order
        operators.add(LogicalOperator.BITWISE_AND);
        operators.add(LogicalOperator.BITWISE_LEFT_SHIFT);
        operators.add(LogicalOperator.BITWISE_NOT);
        operators.add(LogicalOperator.BITWISE_OR);
        operators.add(LogicalOperator.BITWISE_RIGHT_SHIFT);
        operators.add(LogicalOperator.BITWISE_UNSIGNED_RIGHT_SHIFT);
        operators.add(LogicalOperator.BITWISE_XOR);
    }

    /**
     * Evaluate the function
     *
     * @param name           function name
     * @param scopeEnv       execution scope environment
     * @param functionParams function params
     *
     * @return one of the possible 'Expression' instance
     */
    @Override
    public final Expression evaluate(String name, ScopeEnvironment scopeEnv, List<Expression> functionParams)
    {
        LogicalOperator ADD = LogicalOperator.ADD;
        switch (EvalUtils.operatorOf(name))
        {
            case BITWISE_AND:
            {

                // The first argument goes through getCheckedArg with the expected count before it
                // is evaluated. The second is then read with a plain get, so it is evaluated after
                // the first.
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_AND, 2, functionParams, 0));
                final int n0 = EvalUtils.toInt32(xVal.asNumber());
                final int n1 = EvalUtils.toInt32(scopeEnv.evaluate(functionParams.get(1)).asNumber());
                // Both operands are 32-bit ints, so the result is too; for example 6 & 3 gives 2.
                return new NumberValue(n0 & n1);
            }
            case BITWISE_LEFT_SHIFT:
            {
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_LEFT_SHIFT, 2, functionParams, 0));
                final int n0 = EvalUtils.toInt32(xVal.asNumber());
                final long n1 = EvalUtils.toUint32(scopeEnv.evaluate(functionParams.get(1)).asNumber());
                // Only the low five bits of the shift count are used. A count of 33 becomes 1, so
                // 1 shifted by 33 gives 2.
                return new NumberValue(n0 << (n1 & 31));
            }
            case BITWISE_NOT:
            {
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_NOT, 1, functionParams, 0));
                final int n = EvalUtils.toInt32(xVal.asNumber());
                // The complement equals -n - 1; for example 5 gives -6.
                return new NumberValue(~n);
            }
            case BITWISE_OR:
            {
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_OR, 2, functionParams, 0));
                final int n0 = EvalUtils.toInt32(xVal.asNumber());
                final int n1 = EvalUtils.toInt32(scopeEnv.evaluate(functionParams.get(1)).asNumber());
                return new NumberValue(n0 | n1);
            }
            case BITWISE_RIGHT_SHIFT:
            {
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_RIGHT_SHIFT, 2, functionParams, 0));
                final int n0 = EvalUtils.toInt32(xVal.asNumber());
                final long n1 = EvalUtils.toUint32(scopeEnv.evaluate(functionParams.get(1)).asNumber());
                // The arithmetic shift copies the sign bit, so -16 shifted by 2 gives -4.
                return new NumberValue(n0 >> (n1 & 31));
            }
            case BITWISE_UNSIGNED_RIGHT_SHIFT:
            {
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_UNSIGNED_RIGHT_SHIFT, 2, functionParams, 0));
                // Here the left operand is a long from toUint32, so the shift runs on 64 bits. For
                // a value in the unsigned 32-bit range such as 4294967295, a shift by 28 gives 15.
                final long n0 = EvalUtils.toUint32(xVal.asNumber());
                final long n1 = EvalUtils.toUint32(scopeEnv.evaluate(functionParams.get(1)).asNumber());
                return new NumberValue(n0 >>> (n1 & 31));
            }
            case BITWISE_XOR:
            {
                final Expression xVal = scopeEnv.evaluate(EvalUtils.getCheckedArg(LogicalOperator.BITWISE_XOR, 2, functionParams, 0));
                final int n0 = EvalUtils.toInt32(xVal.asNumber());
                final int n1 = EvalUtils.toInt32(scopeEnv.evaluate(functionParams.get(1)).asNumber());
                // For example 6 ^ 3 gives 5.
                return new NumberValue(n0 ^ n1);
            }
            default:
                unsupportedFunction(name);
        }
        // throw null raises a NullPointerException, so evaluate ends in an exception if
        // unsupportedFunction returns.
        throw null;
    }
}
