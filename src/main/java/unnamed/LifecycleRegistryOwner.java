package unnamed;

public class LifecycleRegistryOwner implements SettingsProvider {
    public LifecycleRegistry lifecycleRegistry = null;

    @Override // unnamed.SettingsProvider
    public Lifecycle getSettings() {
        // Created on first call and reused afterwards. Creation is not synchronized.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
        }
        return this.lifecycleRegistry;
    }
}
