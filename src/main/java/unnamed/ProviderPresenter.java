package unnamed;

/**
 * The constructor sets only source. presenter starts null.
 */
public class ProviderPresenter implements ScormTracker.ScormCallback {
    public ScormHost source;
    public ScormTracker presenter;

    public ProviderPresenter(ScormHost source) {
        this.source = source;
    }
}
