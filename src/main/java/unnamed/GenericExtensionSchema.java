package unnamed;

/** ExtensionSchema in generic form, typed by the extensions' field descriptor. */
public abstract class GenericExtensionSchema<T extends FieldDescriptorLite<T>> {

    public abstract boolean hasExtension(ResultCallback message);

    public abstract ExtensionFieldSet<T> getExtensions(Object message);

    public abstract void makeImmutable(Object message);
}
