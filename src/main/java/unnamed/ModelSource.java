package unnamed;

import android.os.Bundle;

/** Holds a model and a bundle for the supplier callables (ModelSupplierCallable, BundleSupplierCallable). */
public final class ModelSource {
    public Object model;
    public Bundle bundle;
}
