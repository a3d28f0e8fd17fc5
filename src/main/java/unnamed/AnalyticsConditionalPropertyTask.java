/*
 * Task that, when run, hands its Bundle to the service's listener through
 * setConditionalUserProperty, together with the inherited timestamp field.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class AnalyticsConditionalPropertyTask extends AbstractTask {
    public final Bundle bundle;
    public final AdServiceHolder service;

    public AnalyticsConditionalPropertyTask(AdServiceHolder service, Bundle bundle) {
        super(service, true);
        this.service = service;
        this.bundle = bundle;
    }

    @Override
    public final void execute() {
        ActivityLifecycleListener listener = this.service.listener;
        // A listener missing at run time throws NullPointerException here; it is looked up on each
        // run, not captured at construction.
        Objects.requireNonNull(listener, "null reference");
        listener.setConditionalUserProperty(bundle, timestamp);
    }
}
