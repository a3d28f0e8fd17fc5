/*
 * Records the arguments of one event-logging call and replays them later through the owner's
 * listener. The constructor stores every argument unchanged. When the task runs, it resolves the
 * timestamp and forwards everything to logEvent.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class LogEventTask extends AbstractTask {
    public final AdServiceHolder measurementOwner;

    public final Long timestamp;
    public final String eventName;
    public final String origin;
    public final Bundle params;
    public final boolean logInternal;
    public final boolean logTimed;


    public LogEventTask(AdServiceHolder measurementOwner,
                 Long timestamp,
                 String eventName,
                 String origin,
                 Bundle params,
                 boolean logInternal,
                 boolean logTimed) {
        super(measurementOwner, true);
        this.measurementOwner = measurementOwner;
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.origin = origin;
        this.params = params;
        this.logInternal = logInternal;
        this.logTimed = logTimed;
    }

    @Override
    public final void execute() {
        // A null timestamp falls back to the timestamp inherited from AbstractTask.
        long timestamp = this.timestamp == null ? super.timestamp : this.timestamp;
        ActivityLifecycleListener serviceProxy = measurementOwner.listener;
        // If the owner's listener is unset, this throws NullPointerException with the message
        // "null reference" and nothing is logged.
        Objects.requireNonNull(serviceProxy, "null reference");
        // The resolved timestamp goes last, after the event name, origin, params and both flags.
        serviceProxy.logEvent(eventName,
                origin,
                params,
                logInternal,
                logTimed,
                timestamp);
    }
}
