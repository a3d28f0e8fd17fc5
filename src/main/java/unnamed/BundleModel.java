package unnamed;

import android.os.Bundle;

/** Wraps the bundle a ModelSource holds. */
public final class BundleModel {
    public final Bundle bundle;

    public BundleModel(Bundle bundle) {
        this.bundle = bundle;
    }
}
