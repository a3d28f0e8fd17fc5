package unnamed;

/**
 * The constructor sets only host. tracker starts null.
 */
public class ProviderPresenter implements ScormTracker.ScormCallback {
    public ScormHost host;
    public ScormTracker tracker;

    public ProviderPresenter(ScormHost host) {
        this.host = host;
    }
}
