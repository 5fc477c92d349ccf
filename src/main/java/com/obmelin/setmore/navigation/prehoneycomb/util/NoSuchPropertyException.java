package com.obmelin.setmore.navigation.prehoneycomb.util;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class NoSuchPropertyException extends RuntimeException {

	/**
     * Create a new NoSuchPropertyException with the given message.
     * @param message the detail message
     */
    public NoSuchPropertyException(String message) 
    {
        super(message);
    }
}
