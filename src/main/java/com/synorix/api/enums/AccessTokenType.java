package com.synorix.api.enums;

/**
 * Who a token was issued to: a user or a service account (the "type" of a token response).
 */
public enum AccessTokenType {
    USER("user"), SERVICE_ACCOUNT("service_account");

    private final String value;

    AccessTokenType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches ignoring case. Null or unknown values return null.
     */
    public static AccessTokenType fromValue(String value) {
        for (AccessTokenType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
