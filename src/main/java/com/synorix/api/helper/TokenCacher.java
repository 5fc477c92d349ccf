package com.synorix.api.helper;

/**
 * The store that AccessTokenCacheHelper keeps tokens in; the SDK's user hands one in (in memory,
 * Redis, ...).
 */
public interface TokenCacher {
    /** The value stored under key, or null when there is none or it has expired. */
    Object get(String key);

    /** Stores value under key for expirationSeconds. */
    void put(String key, Object value, int expirationSeconds);

    void remove(String key);
}
