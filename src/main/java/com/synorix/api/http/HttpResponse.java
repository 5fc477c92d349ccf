package com.synorix.api.http;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * UrlFetcher fills only statusCode and responseContent, so headers remain null.
 */
@Data
public class HttpResponse {

    /**
     * Http response status code
     */
    private int statusCode;

    /**
     * Http response content
     */
    private String responseContent;

    /**
     * Http response headers
     */
    private Map<String, List<String>> headers;

    /**
     * Checks if HttpResponse contains a successful response.
     *
     * @return {@code true} if the HttpResponse is considered successful (status code in range [200; 300)).
     */
    public boolean isSuccessful() {
        // The upper bound is exclusive: 299 is a success, while 300 and the other redirect codes
        // are not.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Checks if the HttpResponse contains a 404 response (Not Found).
     *
     * @return {@code true} if the HttpResponse's status code is 404.
     */
    public boolean isNotFound() {
        return statusCode == 404;
    }
}
