package unnamed;

/** protobuf-lite's ExtensionRegistryLite: this build has no extensions, so the registry is empty. */
public final class RegistryLoader {
    public static void load() {
    }
}
