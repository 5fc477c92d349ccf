/*
 * Chooses a cache manager through Java's ServiceLoader. Every registered provider that reports
 * itself available is collected. The list is narrowed by a case-insensitive name if one is given,
 * and the first remaining provider builds the manager from the configuration. When no provider is
 * available or none matches the name, a NoOpCacheManager is returned instead of an error, so
 * callers still get a working, always-missing cache.
 */
package co.seltedor.sdk.cache.spi;

import co.seltedor.sdk.cache.CacheConfiguration;
import co.seltedor.sdk.cache.CacheManager;
import co.seltedor.sdk.cache.NoOpCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheManagerLoader {
  private static final Logger log = LoggerFactory.getLogger(CacheManagerLoader.class);

  /**
   * A null config throws IllegalArgumentException before any provider is loaded; a null
   * providerName accepts every available provider.
   */
  public static CacheManager loadCacheManager(CacheConfiguration config, String providerName) {
    if (config == null) {
      throw new IllegalArgumentException("CacheConfiguration cannot be null");
    }


    ServiceLoader<CacheManagerProvider> loader = ServiceLoader.load(CacheManagerProvider.class);
    List<CacheManagerProvider> availableProviders = new ArrayList<>();

    for (CacheManagerProvider provider : loader) {
      if (provider.isAvailable()) {
        availableProviders.add(provider);
      }
    }


    if (availableProviders.isEmpty()) {
      log.warn("No cache providers found. Using NoOpCacheManager as fallback.");
      return new NoOpCacheManager();
    }


    // With available providers named "alpha" and "beta", a request for "ALPHA" keeps only "alpha",
    // while a null name keeps both.
    List<CacheManagerProvider> matchingProviders = providerName != null
        ? availableProviders.stream()
        .filter(provider -> provider.getName().equalsIgnoreCase(providerName))
        .collect(Collectors.toList())
        : availableProviders;

    if (matchingProviders.isEmpty()) {
      log.warn("Requested provider '{}' not found. Using NoOpCacheManager.", providerName);
      return new NoOpCacheManager();
    }


    if (matchingProviders.size() > 1) {
      String providerNames = matchingProviders.stream()
          .map(CacheManagerProvider::getName)
          .collect(Collectors.joining(", "));

      if (providerName != null) {
        log.warn("Multiple cache providers found matching '{}': {}. Using the first one.", providerName, providerNames);
      } else {
        log.warn("Multiple cache providers found: {}. Using the first one.", providerNames);
      }
    }


    // The first match in ServiceLoader iteration order wins; the other matches were only logged
    // above.
    CacheManagerProvider provider = matchingProviders.get(0);
    log.info("Using cache provider: {}", provider.getName());

    return provider.createCacheManager(config);
  }


  public static CacheManager loadCacheManager(CacheConfiguration config) {
    return loadCacheManager(config, null);
  }
}
