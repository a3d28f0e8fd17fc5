/*
 * Common interface for values in an expression interpreter. Each value can be read as a string,
 * number, boolean or iteration source, can evaluate itself, and can be called by name with
 * arguments in a scope. Shared constants stand for undefined, null, the continue, break and return
 * signals, the two booleans and the empty string.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public interface Expression {
    public static final Expression UNDEFINED = new UndefinedValue();
    public static final Expression NULL = new NullValue();
    public static final Expression CONTINUE = new ControlValue("continue");
    public static final Expression BREAK = new ControlValue("break");
    public static final Expression RETURN = new ControlValue("return");
    public static final Expression TRUE = new BooleanValue(Boolean.TRUE);
    public static final Expression FALSE = new BooleanValue(Boolean.FALSE);
    public static final Expression EMPTY_STRING = new StringWrapper("");

    public String asString();
    public Double asNumber();
    public Boolean asBoolean();
    public Iterator<Expression> iterator2();
    public Expression evaluate();
    public Expression call(String name, ScopeEnvironment environment, List<Expression> args);
}
