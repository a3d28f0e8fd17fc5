package unnamed;

public abstract class rc0<T extends FieldDescriptorLite<T>> {

    public abstract boolean a(ResultCallback message);

    public abstract ExtensionFieldSet<T> b(Object message);

    public abstract void c(Object message);
}
