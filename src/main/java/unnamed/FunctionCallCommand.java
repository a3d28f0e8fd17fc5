/*
 * Operator that resolves a function by name in the given scope and invokes it with the argument
 * list, returning the function's result.
 */
package unnamed;

import java.util.List;

public final class FunctionCallCommand
extends BaseOperatorFunction
{
    @Override
    public final Expression evaluate(final String functionName, final ScopeEnvironment scope, final List<Expression> functionArguments)
    {
        // A null, empty or undefined name, and a name bound to something other than a
        // NamedFunction, are both rejected with IllegalArgumentException, each with its own
        // message.
        if (functionName == null || functionName.isEmpty() || !scope.isDefined(functionName))
        {
            throw new IllegalArgumentException(String.format("Command not found: %s", functionName));
        }
        Expression function = scope.lookup(functionName);
        if (!(function instanceof NamedFunction))
        {
            throw new IllegalArgumentException(String.format("Function %s is not defined", functionName));
        }
        NamedFunction namedFunction = (NamedFunction)function;
        return namedFunction.invoke(scope, functionArguments);
    }


}
