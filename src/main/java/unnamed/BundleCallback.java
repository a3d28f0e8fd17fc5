/*
 * Binder-style callback through which a single result Bundle is delivered.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface
{
    void onResult(final Bundle bundle);
}
