package unnamed;

import java.util.Objects;

public final class MeasurementRegistrationTask extends AbstractTask {
    public final ServiceBridge service;
    public final SessionCallbackAdapter listener;

    public MeasurementRegistrationTask(ServiceBridge taskContext, SessionCallbackAdapter server) {
        super(taskContext, true);
        service = taskContext;
        listener = server;
    }

    @Override
    public final void execute() {
        ServiceProxy proxy = service.measurementProxy;
        Objects.requireNonNull(proxy, "null reference");
        proxy.registerOnMeasurementEventListener(listener);
    }
}
