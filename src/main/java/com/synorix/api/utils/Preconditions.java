/*
 * Throws IllegalArgumentException when the expression is true, so callers pass the failure
 * condition rather than the requirement.
 */
package com.synorix.api.utils;

public class Preconditions {
    public static void check(boolean expression, String message) throws IllegalArgumentException {
        if (expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
