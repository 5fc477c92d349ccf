package com.synorix.api.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Which kind of token a revoke request names; sent as "token_type_hint".
 */
public enum OauthTokenTypeHint {
    ACCESS_TOKEN("access_token"), REFRESH_TOKEN("refresh_token");

    private final String value;

    OauthTokenTypeHint(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return value;
    }
}
