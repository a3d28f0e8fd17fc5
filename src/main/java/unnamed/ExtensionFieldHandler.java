/*
 * hasExtension answers by type alone and is true only for ExtendableMessage instances. The other
 * two methods cast their argument to ExtendableMessage, so an argument of any other type raises
 * ClassCastException first.
 */
package unnamed;

public final class ExtensionFieldHandler extends ExtensionSchema {

    @Override
    public final boolean hasExtension(ResultCallback message) {
        return message instanceof ExtendableMessage ;
    }

    @Override
    public final ExtensionFieldSet getExtensions(Object obj) {
        ExtendableMessage extendable = (ExtendableMessage) obj;
        ExtensionFieldSet extensions = extendable.extensions;
        // always fails with a NullPointerException
        throw null;
    }

    @Override
    public final void makeImmutable(Object obj) {
        ExtensionFieldSet extensions = ((ExtendableMessage) obj).extensions;
        // always fails with a NullPointerException
        throw null;
    }
}
