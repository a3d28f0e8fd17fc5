/*
 * Empty generic base for builders, each tied to its message type and its own type.
 */
package unnamed;

public abstract class AbstractMessageBuilder<MessageType extends AbstractMessageLite<MessageType, BuilderType>, BuilderType extends AbstractMessageBuilder<MessageType, BuilderType>>
        implements Cloneable, ResultProvider
{
}
