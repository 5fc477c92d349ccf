/*
 * Token response exception for API key calls that adds an HTTP status code field.
 */
package com.synorix.api.exception;

public class ApiKeyResponseException extends TokenResponseException {
    private final int httpStatusCode;

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    /**
     * Both constructors set the status code to 0 and, through the parent, leave the error response
     * null.
     */
    public ApiKeyResponseException(String message) {
        super(message);
        this.httpStatusCode = 0;
    }

    public ApiKeyResponseException(String message, Throwable cause) {
        super(message, cause);
        this.httpStatusCode = 0;
    }
}
