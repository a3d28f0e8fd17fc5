/*
 * A Callable that wraps the source's bundle in a new BundleModel, reading the field when call runs
 * rather than at construction.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class BundleSupplierCallable implements Callable {
    public final ModelSource source;

    public BundleSupplierCallable(ModelSource modelSource) {
        this.source = modelSource;
    }

    @Override
    public final Object call() {
        ModelSource modelSource = this.source;
        return new BundleModel(modelSource.bundle);
    }
}
