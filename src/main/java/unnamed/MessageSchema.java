package unnamed;

/** Operations on messages of type T and their builders of type B. */
public abstract class MessageSchema<T, B> {
  /**
   * These take a plain Object, so the caller must pass a message of the matching kind.
   */
  public abstract void setField(Object message, T value);
  public abstract T getField(Object message);
  public abstract void makeImmutable(Object message);

  public abstract int getSerializedSize(T message);
  public abstract void writeTo(T message, MessageWriter writer);

  /**
   * Works on the builder type B, not the message type T.
   */
  public abstract void mergeFields(B message, int type, long offset);
  public abstract B newBuilder();
  public abstract T mergeMessages(T msg1, T msg2);

  public abstract int hashCode(T message);
}
