package unnamed;

public abstract class AbstractMessageBuilder<MessageType extends wb0<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>>
        implements Cloneable, ResultProvider
{
}
