/*
 * Builder for StatusMessage values that starts from the message's default instance.
 */
package unnamed;

public final class ProtoLiteBuilder
        extends GeneratedBuilder<StatusMessage, ProtoLiteBuilder>
        implements ResultProvider
{

    public ProtoLiteBuilder()
    {
        super(StatusMessage.getDefaultInstance());
    }
}
