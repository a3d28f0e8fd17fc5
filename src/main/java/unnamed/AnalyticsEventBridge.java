/*
 * Forwards only measurement events whose name is in the registration's pendingNames. It puts the
 * name under "events" in a new Bundle and passes it to the registration's listener as message 2.
 * Origin, params and timestamp are dropped.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/** Passes measurement events whose name the registration waits for to its listener (message id 2). */
public final class AnalyticsEventBridge implements AppMeasurementSdk.OnEventListener {
    public final AnalyticsListenerRegistration registration;

    public AnalyticsEventBridge(AnalyticsListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        if (registration.pendingNames.contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("events", name);
            registration.listener.onMessageTriggered(2, bundle);
        }
    }
}
