package unnamed;

/** Configuration holders; BaseConfig is the base that DefaultConfig adds its constant to. */
public final class Configs {
    public static class BaseConfig {
    }
}
