/*
 * Stand-in for the Lokalise SDK's exception for use before the SDK is set up (see
 * LokaliseContextWrapper); the stand-in's wrapper never needs it.
 */
package com.lokalise.sdk.utils;

public class LokaliseInitException extends RuntimeException {

    public LokaliseInitException(String message) {
        super(message);
    }
}
