package unnamed;

/** protobuf-lite's FieldSet.FieldDescriptorLite: describes one extension field. */
public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>> extends Comparable<T> {
    int getNumber();
}
