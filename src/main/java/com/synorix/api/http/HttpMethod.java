package com.synorix.api.http;

/**
 * UrlFetcher has no case for HEAD, so a HEAD request ends in IllegalStateException.
 */
public enum HttpMethod {
    /**
     * GET method
     */
    GET,
    /**
     * POST method
     */
    POST,
    /**
     * PUT method
     */
    PUT,
    /**
     * PATCH method
     */
    PATCH,
    /**
     * DELETE method
     */
    DELETE,
    /**
     * HEAD method
     */
    HEAD
}
