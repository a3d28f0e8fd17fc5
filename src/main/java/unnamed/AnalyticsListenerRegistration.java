/*
 * Ties a connector listener to the measurement SDK. The constructor stores both, wraps this
 * registration in an AnalyticsEventBridge, registers that bridge with the SDK for measurement
 * events, and then creates an empty set of pending names.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class AnalyticsListenerRegistration {
    public final com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener listener;
    public final AnalyticsEventBridge eventBridge;
    public final com.google.android.gms.measurement.api.AppMeasurementSdk eventBus;
    /**
     * Created empty, and nothing in this class adds to it.
     */
    public final Set<String> pendingNames;

    public AnalyticsListenerRegistration(com.google.android.gms.measurement.api.AppMeasurementSdk eventBus, com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorListener messageListener) {
        this.listener = messageListener;
        this.eventBus = eventBus;
        this.eventBridge = new AnalyticsEventBridge(this);
        this.eventBus.registerOnMeasurementEventListener(this.eventBridge);
        this.pendingNames = new HashSet<>();
    }
}
