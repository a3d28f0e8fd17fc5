/*
 * Abstract base that implements BundleRemote on top of the measurement library class, passing null
 * to its constructor.
 */
package unnamed;

public abstract class AbstractBaseNode extends com.google.android.gms.internal.measurement.zza implements BundleRemote {
    public static final int NONE = 0;

    protected AbstractBaseNode() {
        super(null);
    }
}
