/*
 * OAuth response_type values, each holding its space-separated wire string, with lookup from
 * request text.
 */
package com.synorix.api.enums;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum OauthResponseType {
    // these response types for authorization code flow
    CODE("code"), CODE_ID_TOKEN("code id_token"),
    // these response types for implicit flow
    TOKEN("token"), ID_TOKEN("id_token");
    final String value;
    private static final Logger log = LoggerFactory.getLogger(OauthResponseType.class);

    OauthResponseType(String value) {
        this.value = value;
    }

    /**
     * Compares the trimmed input to each wire string ignoring case and returns the first match, so
     * " Code " gives CODE; null or unmatched input is logged at info level and yields null.
     */
    public static OauthResponseType getType(String responseType) {
        return Arrays.stream(OauthResponseType.values()).filter(type -> responseType != null && type.value.equalsIgnoreCase(responseType.trim())).findFirst().orElseGet(() -> {
            log.info("invalid response type: {}", responseType);
            return null;
        });
    }

    @Override
    public String toString() {
        return value;
    }
}
