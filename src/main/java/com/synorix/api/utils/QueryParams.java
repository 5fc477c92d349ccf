package com.synorix.api.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Builder;

/**
 * Collects query parameters into the given map and writes them as an encoded query string
 * without the leading '?'. Null values are left out.
 */
@Builder
public class QueryParams {
    private final Map<String, String> queryParam;

    public QueryParams add(String key, String value) {
        if (value != null) {
            queryParam.put(key, value);
        }
        return this;
    }

    public String toQueryString() {
        return queryParam.entrySet().stream()
                .map(e -> encode(e.getKey()) + "=" + encode(e.getValue()))
                .collect(Collectors.joining("&"));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
