package com.synorix.api.service;

import co.seltedor.sdk.cache.CacheManager;
import co.seltedor.sdk.cache.spi.CacheManagerLoader;

import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.service.cache.CacheConfigurationFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Base of the services that read from the auth server's read replica (the cache that
 * CacheConfigurationFactory describes) before asking the server. Lookups run on a pool of
 * threadPoolSize daemon threads; without a cache provider every lookup is a miss.
 */
public abstract class ReadReplicaBaseService {
    private static final int MAX_ATTEMPTS = 3;

    protected final String url;
    protected final UrlFetcher urlFetcher;
    protected final JacksonObjectMapper jacksonObjectMapper;
    protected final boolean live;
    private final CacheManager cacheManager;
    private final ExecutorService executor;

    protected ReadReplicaBaseService(String url, int threadPoolSize, UrlFetcher urlFetcher,
                                     JacksonObjectMapper jacksonObjectMapper, boolean live) {
        this.url = url;
        this.urlFetcher = urlFetcher;
        this.jacksonObjectMapper = jacksonObjectMapper;
        this.live = live;
        this.cacheManager = CacheManagerLoader.loadCacheManager(CacheConfigurationFactory.createCacheConfiguration(live));
        this.executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), runnable -> {
            Thread thread = new Thread(runnable, "read-replica");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** The cached value, or null on a miss. */
    protected <T> CompletionStage<T> getCacheValue(String key, Class<T> type) {
        return CompletableFuture.supplyAsync(() -> cacheManager.get(key, type), executor);
    }

    /**
     * Runs the call, repeating it up to three times in all while it fails with an I/O error or
     * a server error (5xx). Other failures, and the last one, complete the future exceptionally.
     */
    protected Future<HttpResponse> getFromServerWithRetry(Callable<HttpResponse> call) {
        return CompletableFuture.supplyAsync(() -> {
            for (int attempt = 1; ; attempt++) {
                try {
                    return call.call();
                } catch (IOException | FullAuthApiException e) {
                    if (attempt >= MAX_ATTEMPTS) {
                        throw new CompletionException(e);
                    }
                } catch (Exception e) {
                    throw new CompletionException(e);
                }
            }
        }, executor);
    }

    /** Hex SHA-256 of value, so raw keys and tokens never appear in cache keys. */
    protected static String hashSha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
