/*
 * Builds cache client configurations as string-keyed maps handed to CacheConfiguration.of, picking
 * a live set or a staging set by one boolean flag. The staging map carries host, database number
 * and ssl entries, while the live map carries host, a password entry holding a secret reference
 * path, and ssl.
 */
package com.synorix.api.service.cache;

import co.seltedor.sdk.cache.CacheConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Default redis cache configurations for production and staging envs
 */
public class CacheConfigurationFactory {

    private static final String REDIS_DEFAULT_HOST = "10.249.206.164";
    private static final String REDIS_PROD_HOST = "10.195.227.52";
    private static final String REDIS_PROD_PASSWORD_SECRET_REF = "projects/PROJECT_NUMBER/secrets/REDIS_LUCY_AUTH/versions/latest";
    private static final String REDIS_DEFAULT_DATABASE_NUMBER = "3";
    private static final String REDIS_PROD_SSL = "false";
    private static final String REDIS_DEFAULT_SSL = "false";

    /**
     * Private so the class is used only through its static factory method.
     */
    private CacheConfigurationFactory() {
    }

    /**
     * A true flag selects the live map and false the staging map; every call builds a fresh map
     * and configuration.
     */
    public static CacheConfiguration createCacheConfiguration(boolean liveMode) {
        return liveMode ? createLiveCacheConfiguration() : createStagingCacheConfiguration();
    }

    private static CacheConfiguration createStagingCacheConfiguration() {
        Map<String, String> cacheConfigMap = new HashMap<>();
        cacheConfigMap.put("host", REDIS_DEFAULT_HOST);
        cacheConfigMap.put("databaseNumber", REDIS_DEFAULT_DATABASE_NUMBER);
        cacheConfigMap.put("ssl", REDIS_DEFAULT_SSL);
        return CacheConfiguration.of(cacheConfigMap);
    }

    /**
     * Unlike staging, no databaseNumber key is put here, so the database choice is left to
     * CacheConfiguration.
     */
    private static CacheConfiguration createLiveCacheConfiguration() {
        Map<String, String> cacheConfigMap = new HashMap<>();
        cacheConfigMap.put("host", REDIS_PROD_HOST);
        cacheConfigMap.put("password", REDIS_PROD_PASSWORD_SECRET_REF);
        cacheConfigMap.put("ssl", REDIS_PROD_SSL);
        return CacheConfiguration.of(cacheConfigMap);
    }

}
