package unnamed;

/** protobuf-lite's Internal.EnumVerifier: whether a number is a known enum value. */
public interface FeatureGate {
    boolean isEnabled(int value);
}
