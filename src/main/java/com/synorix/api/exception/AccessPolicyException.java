/*
 * Checked exception for access policy failures, with fields for a status code and an error code.
 */
package com.synorix.api.exception;

public class AccessPolicyException extends Exception {

    // Optional: Status code for specific policy-related errors
    private final int statusCode;

    // Optional: Policy-related error code
    private final String errorCode;

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Both constructors set statusCode to 0 and errorCode to null, so these getters return only
     * those defaults.
     */
    public AccessPolicyException(String message) {
        super(message);
        this.statusCode = 0;
        this.errorCode = null;
    }

    public AccessPolicyException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
        this.errorCode = null;
    }

}
