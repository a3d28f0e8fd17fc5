/*
 * Maps string keys to Callable factories that each produce a NamedFunction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class CallableRegistry {
    public final Map<String, Callable<? extends NamedFunction>> factories = new HashMap<>();
}
