package unnamed;

/** The provider kinds ProviderFilter accepts (1 and 2). */
public enum ProviderType {
    RADS,
    PROVISIONING
}
