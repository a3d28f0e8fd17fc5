package unnamed;

/** Item type of ItemListProto's repeated field (fields not known). */
public final class ProviderItem {
}
