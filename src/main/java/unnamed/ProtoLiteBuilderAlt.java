/*
 * Builder for ValueList values, starting from the default instance.
 */
package unnamed;

public final class ProtoLiteBuilderAlt
        extends GeneratedBuilder<ValueList, ProtoLiteBuilderAlt>
        implements ResultProvider
{

    public ProtoLiteBuilderAlt()
    {
        super(ValueList.getDefaultInstance());
    }

    /**
     * The token is ignored, giving the same start as the no-argument constructor.
     */
    public ProtoLiteBuilderAlt(BuilderToken protomessageparam)
    {
        super(ValueList.getDefaultInstance());
    }
}
