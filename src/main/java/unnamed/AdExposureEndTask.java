/*
 * Task that, when executed, tells the holder's lifecycle listener that exposure of one ad unit has
 * ended, passing the unit id and the task's timestamp.
 */
package unnamed;

import java.util.Objects;

public final class AdExposureEndTask extends AbstractTask {
    public final AdServiceHolder adHost;
    public final String adUnitId;

    public AdExposureEndTask(AdServiceHolder adHost2, String str) {
        super(adHost2, true);
        this.adHost = adHost2;
        this.adUnitId = str;
    }

    @Override
    public final void execute() {
        AdServiceHolder adServiceHolder = this.adHost;
        ActivityLifecycleListener activityLifecycleListener = adServiceHolder.listener;
        // Fails with a NullPointerException reading "null reference" when no listener is attached,
        // before any call is made.
        Objects.requireNonNull(activityLifecycleListener, "null reference");
        activityLifecycleListener.endAdUnitExposure(this.adUnitId, timestamp);
    }
}
