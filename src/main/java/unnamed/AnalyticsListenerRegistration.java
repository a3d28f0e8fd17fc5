package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The constructor subscribes the bridge to the bus, so each instance registers exactly once.
 * pendingNames starts empty.
 */
public final class AnalyticsListenerRegistration {
    public final AnalyticsConnector.AnalyticsMessageListener listener;
    public final AnalyticsEventBridge eventBridge;
    public final EventBus eventBus;
    public final Set<String> pendingNames;

    public AnalyticsListenerRegistration(EventBus eventBus, AnalyticsConnector.AnalyticsMessageListener messageListener) {
        this.listener = messageListener;
        this.eventBus = eventBus;
        this.eventBridge = new AnalyticsEventBridge(this);
        this.eventBus.register(this.eventBridge);
        this.pendingNames = new HashSet<>();
    }
}
