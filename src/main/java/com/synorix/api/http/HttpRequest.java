/*
 * Holds one outgoing HTTP call: target URL, method, optional body bytes and content type, and a
 * header map. UrlFetcher reads these fields when it builds the real request.
 */
package com.synorix.api.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
@EqualsAndHashCode
public class HttpRequest {

    /**
     * URL to make request
     */
    private java.net.URL url;

    /**
     * Payload of the body request
     */
    private byte[] payload;

    /**
     * Method of HTTP request
     */
    private HttpMethod method;

    /**
     * Content Type
     */
    private String contentType;

    /**
     * HTTP headers sent with the request
     */
    private Map<String, String> headers;

    /**
     * Connection timeout
     */
    private int connectionTimeOut;



    /**
     * Parses the string through setUrl, so a malformed URL fails here with MalformedURLException.
     * Payload, content type and headers stay null until they are set.
     */
    public HttpRequest(String url, HttpMethod method) throws MalformedURLException {
        super();
        setUrl(url);
        this.method = method;
    }

    public void setUrl(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public void setUrl(URL url){
        this.url = url;
    }

    /**
     * Creates the map on first use. A repeated key replaces the earlier value.
     */
    public void addHeader(String key, String value){
        if(headers == null){
            this.headers = new HashMap<>();
        }

        this.headers.put(key, value);
    }

    public void setAuthorization(String value){
        this.addHeader("Authorization", value);
    }

    /**
     * Returns null both when no header was ever added and when the key is absent. The HashMap
     * lookup is case-sensitive.
     */
    public String getHeaderValue(String key){
        if(headers == null){
            return null;
        }
        return this.headers.get(key);
    }
}
