/*
 * Accepts only provider codes 1 and 2.
 */
package unnamed;

public final class ProviderFilter implements FeatureGate {
  public static final FeatureGate INSTANCE = new ProviderFilter();

  @Override
  public final boolean isEnabled(int value) {
    ProviderType providerType = null;
    switch (value) {
      case 1:
        providerType = ProviderType.RADS;
        break;
      case 2:
        providerType = ProviderType.PROVISIONING;
        break;
      default:
        break;
    }
    return providerType != null;
  }
}
