/*
 * Callback surface of the measurement service. It covers activity lifecycle events, ad-unit
 * exposure, screen-name and event-id queries, conditional user properties, event-listener
 * registration and event logging. Every method with a time parameter gets a caller-supplied
 * timestamp, and the task classes pass AbstractTask's elapsedRealtime reading.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.dynamic.IObjectWrapper;

/** The measurement service the tasks report to. */
public interface ActivityLifecycleListener {
    void onActivityCreated(IObjectWrapper activity, Bundle savedState, long time);

    void onActivityStarted(IObjectWrapper activity, long time);

    void onActivityResumed(IObjectWrapper activity, long time);

    void onActivityPaused(IObjectWrapper activity, long time);

    void onActivityStopped(IObjectWrapper activity, long time);

    void onActivityDestroyed(IObjectWrapper activity, long time);

    void onActivitySaveInstanceState(IObjectWrapper activity, ResultHolder outState, long time);

    void beginAdUnitExposure(String adUnitId, long time);

    void endAdUnitExposure(String adUnitId, long time);

    /**
     * The query methods return nothing and take a ResultHolder as the place for their answer.
     */
    void getCurrentScreenName(ResultHolder result);

    void generateEventId(ResultHolder result);

    void setConditionalUserProperty(Bundle property, long time);

    void registerOnMeasurementEventListener(SessionCallbackAdapter listener);

    void logEvent(String name, String origin, Bundle params, boolean internal, boolean timed, long time);
}
