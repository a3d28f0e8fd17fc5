/*
 * A Callable that wraps the source's model in a new ModelWrapper when called; a null source throws
 * NullPointerException before the model field is read.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ModelSupplierCallable implements Callable {
    public final ModelSource source;

    public ModelSupplierCallable(ModelSource modelSource) {
        this.source = modelSource;
    }

    @Override
    public final Object call() {
        ModelSource modelSource = this.source;
        Objects.requireNonNull(modelSource);
        return new ModelWrapper(modelSource.model);
    }
}
