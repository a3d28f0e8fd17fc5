package unnamed;

/** protobuf-lite's ListFieldSchema: list fields of messages, reached by offset. */
public abstract class AbstractListFieldSchema {
    public abstract void makeImmutable(Object message, long offset);

    public abstract <E> void mergeList(Object message, Object otherMessage, long offset);
}
