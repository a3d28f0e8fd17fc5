/*
 * Holds one process-wide Boolean flag, which stays null until some code stores a value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

@Deprecated
public class FlagHolder {

    public static final AtomicReference<Boolean> flag = new AtomicReference<>(null);

}
