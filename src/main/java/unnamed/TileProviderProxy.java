package unnamed;

import android.os.IBinder;

/**
 * Wraps an IBinder for the tile provider delegate interface, which is used by the client as a
 * Proxy.
 */
public final class TileProviderProxy extends BinderWrapper implements TileProviderInterface {

  public TileProviderProxy(IBinder binder) {
    // Interface descriptor handed to the wrapper; it must match the remote delegate's descriptor
    // exactly.
    super(binder, "com.google.android.gms.maps.model.internal.ITileProviderDelegate");
  }

}
