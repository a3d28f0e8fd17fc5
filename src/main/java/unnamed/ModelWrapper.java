package unnamed;

/** Wraps the model a ModelSource holds. */
public final class ModelWrapper {
    public final Object model;

    public ModelWrapper(Object model) {
        this.model = model;
    }
}
