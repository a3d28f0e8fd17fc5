/*
 * Acts as a LifecycleOwner whose LifecycleRegistry is created on the first getLifecycle call and
 * reused after that.
 */
package unnamed;

public class LifecycleRegistryOwner implements androidx.lifecycle.LifecycleOwner {
    public androidx.lifecycle.LifecycleRegistry lifecycleRegistry = null;

    @Override // androidx.lifecycle.LifecycleOwner
    public androidx.lifecycle.Lifecycle getLifecycle() {
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);
        }
        return this.lifecycleRegistry;
    }
}
