package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An evaluator command handler: the commands it answers and how it evaluates one. */
public abstract class BaseOperatorFunction {
    public final List<LogicalOperator> operators = new ArrayList<>();

    public abstract Expression evaluate(String name, ScopeEnvironment scope, List<Expression> args);

    protected final void unsupportedFunction(String name) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
