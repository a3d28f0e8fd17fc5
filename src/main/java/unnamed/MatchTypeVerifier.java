package unnamed;

/** Accepts the numbers of the known MatchType values. */
public final class MatchTypeVerifier implements FeatureGate {
    public static final FeatureGate INSTANCE = new MatchTypeVerifier();

    @Override
    public final boolean isEnabled(int value) {
        return MatchType.forNumber(value) != null;
    }
}
