package unnamed;

/** Transformer that returns the value unchanged. */
public final class IdentityTransformer implements Transformer {

    /**
     * A single shared instance is enough because the transformer holds no state.
     */
    public static final Transformer PASS_THROUGH = new IdentityTransformer();

    @Override
    public final int transform(int val, String exptId) {
        // exptId is ignored.
        return val;
    }
}
