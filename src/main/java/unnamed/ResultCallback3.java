/*
 * Binder-capable callback interface that delivers a list of bundles and reports extras changes,
 * errors and progress as bundles.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface ResultCallback3 extends IInterface {
    void onChildrenLoaded(List<Bundle> bundles);

    void onExtrasChanged(Bundle extras, Bundle data);

    void onError(Bundle extras);

    void onProgress(Bundle extras, Bundle data);
}
