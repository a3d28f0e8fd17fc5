package unnamed;

/**
 * Play Core error whose message includes the numeric code and, for known codes, its name.
 */
public class AssetPackException extends PlayCoreException {
    public AssetPackException(int i) {
        super(buildMessage(i));
    }

    /**
     * Code 0 is rejected with IllegalArgumentException, thrown after the message parts are
     * prepared.
     */
    private static String buildMessage(int i) {
        String details;
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(i);
        if (AssetPackErrorCodes.errorNames.containsKey(Integer.valueOf(i))) {
            String name = AssetPackErrorCodes.errorNames.get(Integer.valueOf(i));
            String anchor = AssetPackErrorCodes.errorAnchors.get(Integer.valueOf(i));
            // String.valueOf turns a missing name or anchor into "null" rather than failing.
            int length = String.valueOf(name).length();
            int length2 = String.valueOf(anchor).length();
            // 113 covers the fixed separators and base text, so the builder needs no resizing.
            StringBuilder builder = new StringBuilder(length + 113 + length2);
            StringUtils.appendAll(builder, name, " (",
                    "https://developer.android.com/reference/com/google/android/play/core/assetpacks/model/AssetPackErrorCode.html",
                    "#");
            details = StringUtils.appendAndBuild(builder, anchor, ")");
        } else {
            // An unmapped code such as 42 gives "Asset Pack Download Error(42): " with nothing
            // after it.
            details = "";
        }
        args[1] = details;
        if (i != 0) {
            return String.format("Asset Pack Download Error(%d): %s", args);
        }
        throw new IllegalArgumentException("errorCode should not be 0.");
    }
}
