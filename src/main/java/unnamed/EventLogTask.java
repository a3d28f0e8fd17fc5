/*
 * Runs as an AbstractTask that asks the client's ActivityLifecycleListener to generate an event id
 * and report it to the ResultHolder. On failure, the holder gets a null result instead.
 */
package unnamed;

import java.util.Objects;

public final class EventLogTask extends AbstractTask {
    public final AdServiceHolder client;
    public final ResultHolder callback;

    public EventLogTask(AdServiceHolder adServiceHolder, ResultHolder resultHolder) {
        super(adServiceHolder, true);
        this.client = adServiceHolder;
        this.callback = resultHolder;
    }

    @Override // unnamed.AbstractTask
    public final void execute() {
        ActivityLifecycleListener listener = this.client.listener;
        // A null listener throws NullPointerException with the message "null reference" instead of
        // calling through.
        Objects.requireNonNull(listener, "null reference");
        listener.generateEventId(this.callback);
    }

    @Override // unnamed.AbstractTask
    public final void onFailure() {
        // Reporting null means the callback always gets a result, even when execute never ran or
        // failed.
        this.callback.onResult(null);
    }
}
