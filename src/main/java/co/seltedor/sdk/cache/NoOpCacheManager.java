/*
 * Cache manager that stores nothing, so every lookup misses and returns null.
 */
package co.seltedor.sdk.cache;

public class NoOpCacheManager implements CacheManager {
  @Override
  public <T> T get(String key, Class<T> type) {
    return null;
  }
}
