/*
 * Binder-capable listener that receives named events with origin, parameters and timestamp, and
 * reports an identity hash.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ISessionListener extends IInterface {
    void onEvent(String origin, String name, Bundle params, long timestamp);

    int getIdentityHash();
}
