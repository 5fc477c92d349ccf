/*
 * Names the key types; Jackson parses them case-insensitively, so "server" maps to SERVER.
 */
package com.synorix.api.model.apikey;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum ApiKeyType {
    USER,
    SERVER;

    @JsonCreator
    public static ApiKeyType fromValue(String value) {
        for (ApiKeyType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        // Unmatched or null input yields null rather than an exception.
        return null;
    }
}
