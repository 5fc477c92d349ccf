/*
 * Resolves an access token to its token info. It looks in the read-replica cache first and calls
 * the token info endpoint only on a miss, a cache error or an expired entry. The cache key holds a
 * hash of the token, never the token itself. The server call runs through the base class's
 * retrying executor, and both the cache lookup and the server call block the calling thread until
 * they finish.
 */
package com.synorix.api.service;

import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.exception.UnauthorizedException;
import com.synorix.api.helper.TokenResponseHelper;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.model.oauth.OauthAccessToken;

import java.util.concurrent.ExecutionException;

/**
 * Looks up what an access token grants: from the read replica when it holds an unexpired entry,
 * else from the token info endpoint, sending the token as a bearer credential.
 */
public class TokenInfoService extends ReadReplicaBaseService {
    private static final String TOKEN_INFO_CACHE_PREFIX = "TokenInfo:";
    private final TokenResponseHelper tokenResponseHelper;

    public TokenInfoService(String tokenInfoUrl, int threadPoolSize, UrlFetcher urlFetcher,
                            TokenResponseHelper tokenResponseHelper, JacksonObjectMapper jacksonObjectMapper,
                            boolean live) {
        super(tokenInfoUrl, threadPoolSize, urlFetcher, jacksonObjectMapper, live);
        this.tokenResponseHelper = tokenResponseHelper;
    }

    /**
     * A 401 reply throws UnauthorizedException; other error replies throw TokenResponseException.
     */
    public OauthAccessToken getTokenInfo(String accessToken) throws TokenResponseException, UnauthorizedException {
        // The key is "TokenInfo:" plus the token's hex SHA-256. handle turns a failed lookup into
        // null, so a cache problem falls through to the server instead of throwing.
        OauthAccessToken cached = getCacheValue(TOKEN_INFO_CACHE_PREFIX + hashSha256(accessToken), OauthAccessToken.class)
                .handle((data, error) -> error == null ? data : null)
                .toCompletableFuture()
                .join();
        // An entry past its expiry is ignored and fetched again.
        if (cached != null && !cached.isExpired()) {
            return cached;
        }
        try {
            return tokenResponseHelper.responseHandler(getFromServerWithRetry(() -> {
                // The request is built inside the callable, so each retry sends a new request.
                HttpRequest request = new HttpRequest(url, HttpMethod.GET);
                request.addHeader("Authorization", "Bearer " + accessToken);
                return urlFetcher.makeRequest(request);
            }).get());
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the blocking get cleared, so callers can still see
            // the interrupt.
            Thread.currentThread().interrupt();
            throw new TokenResponseException(e.getMessage(), e);
        } catch (ExecutionException e) {
            // get unwraps the CompletionException thrown in getFromServerWithRetry, so the cause
            // is the call's own exception, e.g. the last IOException after three attempts.
            throw new TokenResponseException(e.getCause().getMessage(), e.getCause());
        }
    }
}
