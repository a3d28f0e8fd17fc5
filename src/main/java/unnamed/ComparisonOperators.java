/*
 * Evaluates the eight comparison operators registered in the constructor: evaluate checks for two
 * parameters, evaluates both in the given scope, then dispatches on the operator named by
 * baseExpression. Loose equality and ordering come from isEqual and lessThan, which turn
 * KeyValueStore values into strings and mix numbers, strings and booleans by converting toward
 * numbers, while strict equality is left to EvalUtils.isStrictlyEqual. Greater-than forms reuse
 * the less-than helpers with operands swapped, and not-equal forms negate their equal
 * counterparts. Each result is returned as Expression.TRUE or Expression.FALSE.
 */
package unnamed;

import java.util.List;

public final class ComparisonOperators extends BaseOperatorFunction
{
    /**
     * Fills the inherited operators collection with exactly the operators the switch in evaluate
     * handles.
     */
    public ComparisonOperators()
    {
        operators.add(LogicalOperator.EQUALS);
        operators.add(LogicalOperator.GREATER_THAN);
        operators.add(LogicalOperator.GREATER_THAN_EQUALS);
        operators.add(LogicalOperator.IDENTITY_EQUALS);
        operators.add(LogicalOperator.IDENTITY_NOT_EQUALS);
        operators.add(LogicalOperator.LESS_THAN);
        operators.add(LogicalOperator.LESS_THAN_EQUALS);
        operators.add(LogicalOperator.NOT_EQUALS);
    }

    public static boolean lessThan(Expression expr1, Expression expr2)
    {
        boolean result = false;

        // A KeyValueStore on either side is compared through its string form.
        if(expr1 instanceof KeyValueStore)
            expr1 = new StringWrapper(expr1.asString());
        if(expr2 instanceof KeyValueStore)
            expr2 = new StringWrapper(expr2.asString());

        // Two strings compare lexicographically by UTF-16 code units, so "10" is less than "9"
        // because '1' precedes '9'.
        if(expr1 instanceof StringWrapper && expr2 instanceof StringWrapper)
            result = expr1.asString().compareTo(expr2.asString()) < 0;
        else
        {
            double num1 = expr1.asNumber();
            double num2 = expr2.asNumber();

            // If either side converts to NaN the result stays false in both directions, so neither
            // a < b nor b < a holds.
            if(!Double.isNaN(num1) && !Double.isNaN(num2))
                result = Double.compare(num1, num2) < 0;
        }

        return result;
    }

    public static boolean isEqual(Expression expr1, Expression expr2)
    {
        boolean result = false;

        // Exact runtime classes must match; undefined or null of one kind are equal, numbers,
        // strings and booleans compare by value, and any other class only by reference.
        if(expr1.getClass().equals(expr2.getClass()))
        {
            //Is the same type of expression
            if(expr1 instanceof UndefinedValue || expr1 instanceof NullValue)
                result = true;
            else if(expr1 instanceof NumberValue)
            {
                // NaN never equals anything, itself included; Double.equals also treats 0.0 and
                // -0.0 as different.
                if(!Double.isNaN(expr1.asNumber()) && !Double.isNaN(expr2.asNumber()))
                    result = expr1.asNumber().equals(expr2.asNumber());
            }
            else if(expr1 instanceof StringWrapper)
                result = expr1.asString().equals(expr2.asString());
            else if(expr1 instanceof BooleanValue)
                result = expr1.asBoolean().equals(expr2.asBoolean());
            else
                result = expr1 == expr2;
        }
        else
        {
            // Undefined and null are loosely equal in any combination.
            if((expr1 instanceof UndefinedValue || expr1 instanceof NullValue) &&
                    (expr2 instanceof UndefinedValue || expr2 instanceof NullValue))
                result = true;
            else
            {
                //Fuzzy equality based on simple types
                boolean isExpr1Number = expr1 instanceof NumberValue;
                // A string beside a number is converted to a number and rechecked, so 5 equals "5"
                // when that string's asNumber gives 5.
                if(isExpr1Number && expr2 instanceof StringWrapper)
                    result = isEqual(expr1, new NumberValue(expr2.asNumber()));
                else
                {
                    boolean isExpr1String = expr1 instanceof StringWrapper;
                    if(isExpr1String && expr2 instanceof NumberValue)
                        result = isEqual(new NumberValue(expr1.asNumber()), expr2);
                    else
                    {
                        // A boolean on either side becomes a number and the check restarts, so
                        // true against "1" goes number-versus-string, then number-versus-number.
                        if(expr1 instanceof BooleanValue)
                        {
                            NumberValue num1 = new NumberValue(expr1.asNumber());
                            result = isEqual(num1, expr2);
                        }
                        else if(expr2 instanceof  BooleanValue)
                        {
                            NumberValue num2 = new NumberValue(expr2.asNumber());
                            result = isEqual(expr1, num2);
                        }
                        else if((isExpr1String || isExpr1Number) && expr2 instanceof KeyValueStore)
                            result = isEqual(expr1, new StringWrapper(expr2.asString()));
                        else
                        {
                            // Any pairing not handled above, such as undefined against a number,
                            // leaves the result false.
                            if(expr1 instanceof KeyValueStore)
                            {
                                if(expr2 instanceof StringWrapper || expr2 instanceof NumberValue)
                                    result = isEqual(new StringWrapper(expr1.asString()), expr2);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Computed as not (b < a), which avoids a separate equality check; 3 <= 3 gives true since 3 <
     * 3 is false.
     */
    public static boolean lessThanOrEqual(Expression expr1, Expression expr2)
    {
        boolean result = false;

        if(expr1 instanceof KeyValueStore)
            expr1 = new StringWrapper(expr1.asString());
        if(expr2 instanceof KeyValueStore)
            expr2 = new StringWrapper(expr2.asString());

        // && binds tighter than ||, so this reads as both strings, or both convertible to non-NaN
        // numbers; otherwise the result stays false.
        if((expr1 instanceof StringWrapper && expr2 instanceof StringWrapper) ||
                !Double.isNaN(expr1.asNumber()) && !Double.isNaN(expr2.asNumber()))
            result = ! lessThan(expr2, expr1);

        return result;
    }

    @Override
    public final Expression evaluate(String baseExpression, ScopeEnvironment ctx, List<Expression> parameters)
    {
        // The parameter count is checked against two before either operand is evaluated.
        EvalUtils.validateArgCount(EvalUtils.operatorOf(baseExpression).name(), 2, parameters);

        boolean result = false;

        // Both operands are evaluated eagerly, first before second, even for operators that could
        // decide early.
        final Expression first = ctx.evaluate(parameters.get(0));
        final Expression second = ctx.evaluate(parameters.get(1));

        switch(EvalUtils.operatorOf(baseExpression))
        {
            case EQUALS:
                result = isEqual(first, second);
                break;
            case NOT_EQUALS:
                result = !isEqual(first, second);
                break;
            case IDENTITY_EQUALS:
                result = EvalUtils.isStrictlyEqual(first, second);
                break;
            case IDENTITY_NOT_EQUALS:
                result = !EvalUtils.isStrictlyEqual(first, second);
                break;
            case GREATER_THAN:
                // a > b is evaluated as b < a.
                result = lessThan(second, first);
                break;
            case GREATER_THAN_EQUALS:
                // a >= b is evaluated as b <= a.
                result = lessThanOrEqual(second, first);
                break;
            case LESS_THAN:
                result = lessThan(first, second);
                break;
            case LESS_THAN_EQUALS:
                result = lessThanOrEqual(first, second);
                break;
            default:
                // For an unhandled operator, if unsupportedFunction returns, the result stays
                // false.
                unsupportedFunction(baseExpression);
        }

        return result ? Expression.TRUE : Expression.FALSE;
    }
}
