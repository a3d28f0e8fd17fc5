package unnamed;

// How an image load may use the disk (HTTP) cache.
public enum NetworkCachePolicy {
    NO_CACHE
}
