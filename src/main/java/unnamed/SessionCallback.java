package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Binder interface; every callback receives its data as Bundle arguments.
 */
public interface SessionCallback extends IInterface {
   void onStart(Bundle data) ;

   void onStop(Bundle data) ;

   void onEvent(Bundle data, Bundle extras) ;
}
