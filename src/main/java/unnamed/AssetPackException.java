/*
 * An asset pack download failure that carries a nonzero error code, with a message built from the
 * code and the library's description of it.
 */
package unnamed;

public class AssetPackException extends com.google.android.play.core.tasks.j {
    private final int errorCode;

    public AssetPackException(int i) {
        super(buildMessage(i));
        this.errorCode = i;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    private static String buildMessage(int i) {
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(i);
        // The code's name and documentation anchor, or "" for an unmapped code such as 42.
        String details = com.google.android.play.core.assetpacks.model.a.a(i);
        args[1] = details;
        // A zero code throws IllegalArgumentException inside the super(...) argument, so no
        // exception object is ever built.
        if (i != 0) {
            return String.format("Asset Pack Download Error(%d): %s", args);
        }
        throw new IllegalArgumentException("errorCode should not be 0.");
    }
}
