package unnamed;

import android.os.IInterface;

/** Binder interface of the tile provider delegate (TileProviderProxy). */
public interface TileProviderInterface extends IInterface {
}
