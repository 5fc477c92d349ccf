/*
 * Turns an HttpRequest into an OkHttp call, sends it synchronously over one shared client, and
 * folds the reply into an HttpResponse holding the status code and body text. makeRequest gets a
 * method-specific builder from getHttpRequest, sets a merged User-Agent through attachSDKInfo,
 * then copies the caller's remaining headers before executing. A status of 500 or above becomes
 * FullAuthApiException; any other status, including 3xx and 4xx, is returned to the caller.
 */
package com.synorix.api.http;

import co.seltedor.platform.useragentutils.UserAgent;

import com.synorix.api.exception.FullAuthApiException;

import io.github.resilience4j.core.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UrlFetcher {

    /**
     * Shared by every instance. Redirects are not followed, so a 3xx reply is returned with its
     * own status and body.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(Duration.ofSeconds(30))
            .followRedirects(false)
            .build();

    private final UserAgent userAgent;

    public UrlFetcher(UserAgent userAgent) {
        this.userAgent = userAgent;
    }


    public HttpResponse makeGetRequest(String url) throws IOException, FullAuthApiException {
        return this.makeRequest(new HttpRequest(url, HttpMethod.GET));
    }


    public HttpResponse makeRequest(final HttpRequest request) throws IOException, FullAuthApiException {

        final Request.Builder httpRequest = this.getHttpRequest(request.getMethod(), request.getUrl(), request.getPayload(), request.getContentType());

        // An empty map stands in for absent headers so attachSDKInfo can look up User-Agent
        // without a null check.
        this.attachSDKInfo(httpRequest, Optional.ofNullable(request.getHeaders()).orElse(new HashMap<>()));

        // User-Agent is skipped because attachSDKInfo already set the merged value. Empty names
        // and null values are dropped, and header() replaces any earlier value of the same name.
        if (request.getHeaders() != null) {
            //Add custom headers if present
            request.getHeaders().keySet().stream().filter(header -> StringUtils.isNotEmpty(header)).filter(header -> !"User-Agent".equals(header)).filter(header -> request.getHeaderValue(header) != null).forEach(header -> httpRequest.header(header, request.getHeaderValue(header)));
        }

        final Request okhttpRequest = httpRequest.build();

        /**
         * Ensure you can perform an Http request
         */
        try (final Response okHttpResponse = client.newCall(okhttpRequest).execute()) {

            final int statusCode = okHttpResponse.code();
            // The whole body is read before the status check so the server-error message can
            // include it. try-with-resources closes the response on both the return and the throw.
            final String content = okHttpResponse.body().string();

            if (statusCode >= 500) {
                throw new FullAuthApiException("Server error: " + statusCode + " " + content);
            }

            //Generate Our Response Object
            final HttpResponse response = new HttpResponse();
            response.setStatusCode(statusCode);
            response.setResponseContent(content);

            return response;
        }
    }


    private void attachSDKInfo(Request.Builder httpRequest, Map<String, String> headers) {

        // A caller User-Agent is trimmed and joined with a semicolon before the fetcher's own
        // value. Caller value " app/1 " with own value X gives "app/1;X"; a missing or blank
        // caller value gives just X.
        final String userAgentInfo = Optional.of(headers).map(headersValue -> headersValue.get("User-Agent")).map(e -> e.trim()).filter(e -> StringUtils.isNotEmpty(e)).map(e -> e + ";").orElse("") + this.userAgent.getValue();

        //Add user agent for OKHTTPClient
        httpRequest.header("User-Agent", userAgentInfo);
    }


    /**
     * HEAD has no case here and ends in IllegalStateException. A null contentType leaves mediaType
     * null, so the body carries no media type of its own.
     */
    private Request.Builder getHttpRequest(HttpMethod method, URL url, byte[] payload, String contentType) {

        MediaType mediaType = null;
        if (contentType != null) {
            mediaType = MediaType.parse(contentType);
        }

        switch (method) {
            case GET:
                return new Request.Builder().url(url).get();
            case POST:
                /**
                 * For POST request the body content is allowed to be empty
                 */
                if (payload == null) {
                    // OkHttp refuses a POST without a body, so a null payload becomes an empty
                    // one.
                    return new Request.Builder().url(url).post(RequestBody.create(new byte[0], null));
                }

                //Make POST request with a payload
                return new Request.Builder().url(url).post(RequestBody.create(payload,  mediaType));
            case PUT:
                return new Request.Builder().url(url).put(RequestBody.create(payload,  mediaType));
            case PATCH:
                return new Request.Builder().url(url).patch(RequestBody.create(payload,  mediaType));
            case DELETE:
                return new Request.Builder().delete().url(url);
            default:
                throw new IllegalStateException("Unknown HTTP method: " + method);
        }
    }
}
