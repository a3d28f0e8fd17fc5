/*
 * Records the start of an ad unit's exposure. When run, it hands the stored unit id and the
 * inherited timestamp to the holder's lifecycle listener.
 */
package unnamed;

import java.util.Objects;

public final class AdUnitExposureTask extends AbstractTask
{

    public final AdServiceHolder holder;
    public final String adUnitId;

    public AdUnitExposureTask(AdServiceHolder adServiceHolder, String unitId)
    {
        super(adServiceHolder, true);
        holder = adServiceHolder;
        adUnitId = unitId;
    }

    @Override
    public final void execute()
    {
        ActivityLifecycleListener activitylifecyclelistener = holder.listener;
        // Throws NullPointerException if no listener is set on the holder when the task runs; the
        // call is never skipped.
        Objects.requireNonNull(activitylifecyclelistener, "null reference");
        activitylifecyclelistener.beginAdUnitExposure(adUnitId, timestamp);
    }
}
