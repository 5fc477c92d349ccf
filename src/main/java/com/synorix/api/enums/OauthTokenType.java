package com.synorix.api.enums;

/**
 * The token_type of a token response.
 */
public enum OauthTokenType {
    BEARER("Bearer");

    private final String value;

    OauthTokenType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches ignoring case, so "bearer" gives BEARER. Null or unknown values return null.
     */
    public static OauthTokenType getType(String value) {
        for (OauthTokenType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
