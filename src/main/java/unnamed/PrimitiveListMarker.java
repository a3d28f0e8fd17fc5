package unnamed;

/** protobuf-lite's PrimitiveNonBoxingCollection marker. */
public interface PrimitiveListMarker {
}
