package unnamed;

// How an image load may use the memory cache.
public enum MemoryCachePolicy {
    NO_CACHE
}
