package co.seltedor.sdk.cache;

/**
 * Callers may get a NoOpCacheManager from the loader instead of a provider's manager.
 */
public interface CacheManager {
  /**
  Retrieves a cached value by key.
  @param key the cache key to look up
  @param type the expected type of the cached value
  @return the cached value cast to type T, or null if there is none
  */
  <T> T get(String key, Class<T> type);
}
