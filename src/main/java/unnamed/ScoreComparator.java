/*
 * Orders Expression values, placing every UndefinedValue after all defined values; two undefined
 * values compare as equal. Without a scorer, defined values are compared by their asString text.
 * With a scorer, they are compared by the sign of the scorer's numeric result for the pair in the
 * given context.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

public final class ScoreComparator implements Comparator<Object> {
    public final NamedFunction scorer;
    public final ScopeEnvironment context;

    @Override
    public final int compare(Object obj, Object obj2) {
        Expression value = (Expression) obj;
        Expression value2 = (Expression) obj2;
        if (value instanceof UndefinedValue) {
            return value2 instanceof UndefinedValue ? 0 : 1;
        } else if (value2 instanceof UndefinedValue) {
            return -1;
        } else {
            // signum reduces the score to -1, 0 or 1 before the int cast, so a score of 0.4 gives
            // 1 instead of truncating to 0.
            return scorer == null ? value.asString().compareTo(value2.asString())
                : (int) Math.signum(this.scorer.invoke(this.context, Arrays
                    .asList(new Expression[]{value, value2})).asNumber().doubleValue());
        }
    }

    public ScoreComparator(NamedFunction scorer, ScopeEnvironment context) {
        this.scorer = scorer;
        this.context = context;
    }
}
