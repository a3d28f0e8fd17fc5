/*
 * Value implementation of Play Core's AppUpdateOptions, holding an update type and an
 * asset-pack-deletion flag. equals, hashCode and toString depend only on those two fields. An
 * instance therefore matches any AppUpdateOptions that reports the same two values and behaves
 * consistently as a hash key.
 */
package unnamed;

/**
 * Immutable pair of update options, compared by value.
 */
public final class AppUpdateOptionsValue extends com.google.android.play.core.appupdate.AppUpdateOptions {
  public final int appUpdateType;
  public final boolean allowAssetPackDeletion;

  public AppUpdateOptionsValue(int appUpdateType, boolean allowAssetPackDeletion) {
    this.appUpdateType = appUpdateType;
    this.allowAssetPackDeletion = allowAssetPackDeletion;
  }

  @Override
  public final boolean allowAssetPackDeletion() {
    return allowAssetPackDeletion;
  }

  @Override
  public final int appUpdateType() {
    return appUpdateType;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AppUpdateOptions with equal appUpdateType() and allowAssetPackDeletion() compares equal.
    if (o instanceof com.google.android.play.core.appupdate.AppUpdateOptions) {
      com.google.android.play.core.appupdate.AppUpdateOptions that = (com.google.android.play.core.appupdate.AppUpdateOptions) o;
      return (this.appUpdateType == that.appUpdateType())
           && (this.allowAssetPackDeletion == that.allowAssetPackDeletion());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplier 1000003 combines the fields. 1231 and 1237 match Boolean.hashCode for true and
    // false.
    int h = 1;
    // Traced for type 1 and deletion false: h becomes 1000003, then 1000002 after ^1, then wraps
    // in int on the multiply, then is XORed with 1237.
    h *= 1000003;
    h ^= this.appUpdateType;
    h *= 1000003;
    h ^= this.allowAssetPackDeletion ? 1231 : 1237;
    return h;
  }

  @Override
  public final String toString() {
    // For example: AppUpdateOptions{appUpdateType=1, allowAssetPackDeletion=false}.
    return "AppUpdateOptions{"
         + "appUpdateType=" + appUpdateType + ", "
         + "allowAssetPackDeletion=" + allowAssetPackDeletion
        + "}";
  }

}
