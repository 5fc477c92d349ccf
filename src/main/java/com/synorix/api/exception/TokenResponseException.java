package com.synorix.api.exception;

import com.synorix.api.model.oauth.OauthTokenErrorResponse;

import java.io.IOException;
import java.io.Serializable;

import lombok.Data;

@Data
public class TokenResponseException extends IOException implements Serializable {

    private final OauthTokenErrorResponse errorResponse;

    @Override
    public String getMessage() {
        // With a null detail message this yields "null. \n Error Response : ". The trailing part
        // is empty when errorResponse is null.
        return super.getMessage() + ". \n Error Response : "
                + (this.getErrorResponse() != null ? this.getErrorResponse().toString() : "");
    }

    @Override
    public String toString() {
        // Uses super.getMessage(), so the error response appears only once.
        return "TokenResponseException(message=" + super.getMessage() + ", errorResponse=" + this.getErrorResponse() + ")";
    }

    /**
     * Constructs a new instance with the specified detail message.
     *
     * @param s the detail message.
     */
    public TokenResponseException(String s) {
        this(s, null);
    }

    /**
     * Constructs a new instance with the specified detail message and cause.
     *
     * Note that the detail message associated with {@code cause} is not automatically incorporated
     * into this exception's detail message.
     *
     * @param message the detail message (which is saved for later retrieval by the {@link #getMessage()}
     * method).
     * @param cause   the cause (which is saved for later retrieval by the {@link #getCause()} method).
     *                (A {@code null} value is permitted, and indicates that the cause is nonexistent or
     *                unknown.)
     */
    public TokenResponseException(String message, Throwable cause) {
        super(message, cause);
        this.errorResponse = null;
    }

    public TokenResponseException(OauthTokenErrorResponse errorResponse) {
        // The detail message is the error description, or null when errorResponse is null.
        super(errorResponse != null ? errorResponse.getErrorDesc() : null);
        this.errorResponse = errorResponse;
    }
}
