/*
 * Plain checked exception for API failures, with a message and an optional cause.
 */
package com.synorix.api.exception;

public class FullAuthApiException extends Exception {
    public FullAuthApiException(String message) {
        super(message);
    }

    public FullAuthApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
