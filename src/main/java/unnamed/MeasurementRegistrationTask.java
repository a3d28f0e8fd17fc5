/*
 * When executed, registers the stored listener for measurement events on the service holder's
 * listener. If that listener is still unset when execute runs, the check throws a
 * NullPointerException with "null reference".
 */
package unnamed;

import java.util.Objects;

public final class MeasurementRegistrationTask extends AbstractTask {
    public final AdServiceHolder service;
    public final SessionCallbackAdapter listener;

    public MeasurementRegistrationTask(AdServiceHolder taskContext, SessionCallbackAdapter server) {
        super(taskContext, true);
        service = taskContext;
        listener = server;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener proxy = service.listener;
        Objects.requireNonNull(proxy, "null reference");
        proxy.registerOnMeasurementEventListener(listener);
    }
}
