/*
 * Static helpers the expression evaluator calls: they map a numeric command id to a
 * LogicalOperator, check argument counts, convert doubles to 32-bit integers as JavaScript does,
 * compare values by type and value, and dispatch the one supported object method.
 */
package unnamed;

import java.util.List;

/** Helpers of the expression evaluator: command lookup, argument checks, number conversions, strict equality. */
public final class EvalUtils {
    /**
     * The name is an ordinal, so "2" gives the third LogicalOperator; a non-number or an
     * out-of-range index both end as IllegalArgumentException.
     */
    public static LogicalOperator operatorOf(String name) {
        try {
            return LogicalOperator.values()[Integer.parseInt(name)];
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(String.format("Unsupported commandId %s", name));
        }
    }

    public static void validateArgCount(String name, int count, List<Expression> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %s parameters found %s", name, count, args.size()));
        }
    }

    /**
     * The count is checked before the index, so a wrong-sized list fails with the count message.
     */
    public static Expression getCheckedArg(LogicalOperator operator, int count, List<Expression> args, int index) {
        validateArgCount(operator.name(), count, args);
        return args.get(index);
    }

    /** JavaScript ToInt32. */
    public static int toInt32(Double value) {
        // Narrowing the 0..2^32-1 value keeps its low 32 bits, so 4294967295 becomes -1.
        return (int) toUint32(value);
    }

    /** JavaScript ToUint32. */
    public static long toUint32(Double value) {
        double d = value;
        if (Double.isNaN(d) || Double.isInfinite(d) || d == 0) return 0;
        // Truncates toward zero, then wraps: -1.5 gives -1, -1 % 2^32 is -1, and masking gives
        // 4294967295; 4294967297.0 gives 1.
        double truncated = d > 0 ? Math.floor(d) : Math.ceil(d);
        return ((long) (truncated % 4294967296.0)) & 0xFFFFFFFFL;
    }

    /** JavaScript ===. */
    public static boolean isStrictlyEqual(Expression a, Expression b) {
        // Values of different classes are never equal, so a number and a string with the same text
        // differ.
        if (!a.getClass().equals(b.getClass())) return false;
        if (a instanceof UndefinedValue || a instanceof NullValue) return true;
        if (a instanceof NumberValue) {
            // NaN never equals anything, itself included, while 0.0 and -0.0 compare equal under
            // ==.
            return !Double.isNaN(a.asNumber()) && !Double.isNaN(b.asNumber()) && a.asNumber().doubleValue() == b.asNumber().doubleValue();
        }
        if (a instanceof StringWrapper) return a.asString().equals(b.asString());
        if (a instanceof BooleanValue) return a.asBoolean().equals(b.asBoolean());
        // Any other value, such as a function, equals only the same object.
        return a == b;
    }

    /** The object methods of a function value. */
    public static Expression callMethod(NamedFunction target, StringWrapper method, ScopeEnvironment scope, List<Expression> args) {
        if ("hasOwnProperty".equals(method.value)) {
            validateArgCount("hasOwnProperty", 1, args);
            // The argument is evaluated in scope and turned to a string before the lookup.
            return target.contains(scope.evaluate(args.get(0)).asString()) ? Expression.TRUE : Expression.FALSE;
        }
        throw new IllegalArgumentException(String.format("Object has no function %s", method.value));
    }
}
