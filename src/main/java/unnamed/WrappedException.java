/*
 * Wraps a Throwable through its superclass constructor and always reports
 * AssetPackErrorCode.INTERNAL_ERROR as its error code.
 */
package unnamed;

public class WrappedException extends com.google.android.play.core.tasks.j {
    public WrappedException(Throwable th) {
        super(th);
    }

    @Override
    public int getErrorCode() {
        return com.google.android.play.core.assetpacks.model.AssetPackErrorCode.INTERNAL_ERROR;
    }
}
