package com.synorix.api.helper;

import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.service.FullAuthOauthService;
import com.synorix.api.service.ServiceAccountCredentials;
import com.synorix.api.utils.Preconditions;
import com.synorix.api.utils.Utils;

import java.io.IOException;
import java.time.Duration;
import java.util.Collection;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches token-info lookups and service-account tokens in the given TokenCacher. The two key kinds
 * are hashed from strings with different prefixes ("_authCache:token:" and "_authCache:server:"),
 * so one kind cannot overwrite the other unless the hashes collide.
 */
public class AccessTokenCacheHelper {
    private static final Logger log = LoggerFactory.getLogger(AccessTokenCacheHelper.class);

    private final TokenCacher cacher;
    private final FullAuthOauthService service;

    /**
     * Initializes a new instance of the {@link AccessTokenCacheHelper} class with the specified OAuth service and token cacher.
     *
     * @param authService the OAuth service used to generate access tokens.
     * @param tokenCacher the cacher used to store and retrieve access tokens.
     */
    public AccessTokenCacheHelper(FullAuthOauthService authService, TokenCacher tokenCacher) {
        this.cacher = tokenCacher;
        this.service = authService;

        Preconditions.check(authService == null, "invalid auth service");
        Preconditions.check(tokenCacher == null, "invalid cacher");
    }

    /**
     * Generates a cache key for server tokens based on the public key ID, scopes, and expiry type.
     * <p>
     * The cache key is constructed using a combination of the public key ID, sorted scopes, and expiry type.
     * This key is then hashed using the MD5 algorithm to generate a unique identifier for caching purposes.
     *
     * @param publicKeyId the public key ID associated with the server.
     * @param scopes      a collection of scopes for which the token is requested.
     * @param expiryType  the expiry type of the token (e.g., short-lived or long-lived).
     * @return a unique cache key as an MD5 hash string.
     */
    public static String generateServerTokenCacheKey(String publicKeyId, Collection<String> scopes, OauthExpiryType expiryType) {
        // Scopes are sorted before joining, so ["write","read"] and ["read","write"] share one
        // entry. Duplicates are kept, so ["read","read"] joins to "read,read" and gets a separate
        // entry. A null scopes collection or expiry type throws NullPointerException here.
        return Utils.md5Hash("_authCache:server:"
                + publicKeyId + ":"
                + String.join(",", scopes.stream().sorted().collect(Collectors.toList())) + ":" + expiryType.toString());
    }

    /**
     * Generates a cache key for an access token based on the provided access token string.
     * <p>
     * The cache key is created by concatenating a predefined prefix with the access token and then
     * generating an MD5 hash of the combined string. This hash serves as a unique identifier for caching purposes.
     *
     * @param accessToken the access token string for which the cache key is generated.
     * @return a unique cache key as an MD5 hash string.
     */
    private static String generateAccessTokenCacheKey(String accessToken) {
        return Utils.md5Hash("_authCache:token:" + accessToken);
    }

    /**
     * Retrieves the information (e.g., scopes, expiry) associated with the given access token.
     * <p>
     * If the information is already cached, the cached result is returned. Otherwise, the access token's information is fetched
     * from the OAuth service and cached for future use. The cache's expiration time is the lesser of the token's expiration
     * time and one hour.
     *
     * @param accessToken the access token string for which information is being retrieved.
     * @return an {@link OauthAccessToken} object containing the token information, or {@code null} if the token is blank.
     * @throws IOException If there is an issue parsing JSON or communicating with the server.
     */
    @Deprecated(forRemoval = true, since = "3.5.1")
    public OauthAccessToken getAccessTokenInfo(String accessToken) throws IOException {
        if (Utils.isBlank(accessToken)) {
            return null;
        }
        String cacheKey = generateAccessTokenCacheKey(accessToken);
        // An entry that expires within 30 seconds is evicted and the token is looked up again, so
        // a nearly expired result is never returned from cache.
        OauthAccessToken cacheData = getTokenFromCache(cacheKey, Duration.ofSeconds(30));
        if (cacheData != null) return cacheData;
        OauthAccessToken result = service.getTokenInfo(accessToken);
        if (result != null) {
            // The cache lifetime is capped at one hour even for longer tokens: expiresIn 7200
            // gives 3600, and expiresIn 120 gives 120. The min is taken before the int cast. A
            // null result is not cached, so each such call repeats the lookup.
            int expiration = (int) Math.min(result.getExpiresIn(), 60 * 60);
            cacher.put(cacheKey, result, expiration);
        }
        return result;
    }

    /**
     * Retrieves a server access token for the given service account credentials and scopes, with caching support.
     * <p>
     * If a cached token exists and is valid, it is returned. Otherwise, a new token is generated and stored in the cache
     * for future use, for as long as the new token's expiry.
     *
     * @param credentials   the service account credentials used to generate the token.
     * @param scopes        the collection of scopes for which the token is requested.
     * @param expiryType    the expiry type of the token (e.g., short-lived or long-lived).
     * @param earlyExpiresIn the duration before the token's actual expiration time to consider it expired and refresh it.
     * @return an {@link OauthAccessToken} containing the generated or cached token.
     * @throws IOException if there is an issue communicating with the OAuth server or generating the token.
     */
    public OauthAccessToken getServerAccessToken(ServiceAccountCredentials credentials, Collection<String> scopes, OauthExpiryType expiryType, Duration earlyExpiresIn) throws IOException {
        Preconditions.check(credentials == null, "invalid credentials ");
        Preconditions.check(expiryType == null, "invalid expiry type ");
        Preconditions.check(Utils.isNullOrEmpty(scopes), "invalid scopes");
        Preconditions.check(scopes.stream().anyMatch(scope -> scope == null || scope.trim().isEmpty()), "invalid scopes");

        // The public key ID, sorted scopes and expiry type together form the key. Tokens for
        // different credentials, scope sets or expiry types therefore never replace each other's
        // entries.
        String cacheKey = generateServerTokenCacheKey(credentials.getPublicKeyId(), scopes, expiryType);
        // earlyExpiresIn is read only when an entry exists, so a null duration fails on a cache
        // hit but not on a miss.
        OauthAccessToken cacheData = getTokenFromCache(cacheKey, earlyExpiresIn);
        if (cacheData != null) return cacheData;
        OauthAccessToken result = generateServerAccessToken(credentials, scopes, expiryType);
        // Stored for the token's full expiresIn, with no one-hour cap as in getAccessTokenInfo.
        // The early-expiry check on read is what keeps a nearly expired token from being returned.
        cacher.put(cacheKey, result, (int) result.getExpiresIn());
        return result;
    }

    /**
     * Overloaded method for {@link #getServerAccessToken(ServiceAccountCredentials, Collection, OauthExpiryType, Duration)}
     * that defaults to a short expiry type and a default early expiration of 30 seconds.
     *
     * @param credentials the service account credentials used to generate the token.
     * @param scopes      the collection of scopes for which the token is requested.
     * @return an {@link OauthAccessToken} containing the generated or cached token.
     * @throws IOException if there is an issue communicating with the OAuth server or generating the token.
     */
    public OauthAccessToken getServerAccessToken(ServiceAccountCredentials credentials, Collection<String> scopes) throws IOException {
        return getServerAccessToken(credentials, scopes, OauthExpiryType.SHORT, Duration.ofSeconds(30));
    }

    /**
     * Overloaded method for {@link #getServerAccessToken(ServiceAccountCredentials, Collection, OauthExpiryType, Duration)}
     * that defaults to a 30-second early expiration duration.
     *
     * @param credentials the service account credentials used to generate the token.
     * @param oauthScopes the collection of scopes for which the token is requested.
     * @param expiryType  the expiry type of the token (e.g., short-lived or long-lived).
     * @return an {@link OauthAccessToken} containing the generated or cached token.
     * @throws IOException if there is an issue communicating with the OAuth server or generating the token.
     */
    public OauthAccessToken getServerAccessToken(ServiceAccountCredentials credentials, Collection<String> oauthScopes, OauthExpiryType expiryType) throws IOException {
        return getServerAccessToken(credentials, oauthScopes, expiryType, Duration.ofSeconds(30));
    }

    /**
     * Generates a server access token using the provided service account credentials, scopes, and expiry type.
     *
     * @param credentials the service account credentials used to generate the token.
     * @param scopes      the collection of scopes for which the token is requested.
     * @param expiryType  the expiry type of the token (e.g., short-lived or long-lived).
     * @return an {@link OauthAccessToken} representing the generated token.
     * @throws IOException if there is an issue communicating with the OAuth server or generating the token.
     */
    private OauthAccessToken generateServerAccessToken(ServiceAccountCredentials credentials, Collection<String> scopes, OauthExpiryType expiryType) throws IOException {
        return service.requestAccessTokenWithJWT(credentials.jwtString(scopes), expiryType);
    }

    /**
     * Retrieves an access token from the cache based on the provided cache key. If the token is expired according
     * to the specified {@link Duration}, it will be removed from the cache and {@code null} will be returned.
     *
     * @param cacheKey the key used to store and retrieve the access token from the cache.
     * @param expiresIn the duration representing the minimum validity period for the token. If the token's
     *                  remaining validity is less than this duration, it will be considered expired and removed
     *                  from the cache.
     * @return the {@link OauthAccessToken} if it exists in the cache and is still valid, otherwise {@code null}.
     * @throws NullPointerException if the provided cache key is {@code null}.
     */
    private OauthAccessToken getTokenFromCache(String cacheKey, Duration expiresIn) {
        if (cacheKey == null) {
            throw new NullPointerException("invalid cache key");
        }
        // Entries are cast to OauthAccessToken, so any other type stored under the same key throws
        // ClassCastException.
        OauthAccessToken token = (OauthAccessToken) cacher.get(cacheKey);
        if (token == null) return null;
        // if the cached token expires within the given duration, remove it so a new token is requested.
        if (token.isExpired(expiresIn.getSeconds())) {
            cacher.remove(cacheKey);
            return null;
        }
        return token;
    }
}
