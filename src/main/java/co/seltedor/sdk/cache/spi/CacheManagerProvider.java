/*
 * Implemented by cache backends that the loader discovers, checks for availability and asks to
 * build.
 */
package co.seltedor.sdk.cache.spi;

import co.seltedor.sdk.cache.CacheConfiguration;
import co.seltedor.sdk.cache.CacheManager;

public interface CacheManagerProvider {

  CacheManager createCacheManager(CacheConfiguration config);


  String getName();


  boolean isAvailable();
}
