package com.synorix.api.exception;

public class UnauthorizedException extends Exception {
    /**
     * Constructs a new instance with the specified detail message.
     *
     * @param s the detail message.
     */
    public UnauthorizedException(String s) {
        super(s);
    }
}
