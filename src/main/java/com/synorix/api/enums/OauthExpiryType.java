package com.synorix.api.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Lifetime asked for a new access token; sent as "expiry_type".
 */
public enum OauthExpiryType {
    SHORT("short"), LONG("long");

    private final String value;

    OauthExpiryType(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }
}
