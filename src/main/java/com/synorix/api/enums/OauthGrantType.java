/*
 * Maps OAuth grant type wire strings to constants, covering standard grants plus social-provider
 * and service token exchanges; toString gives back the wire string.
 */
package com.synorix.api.enums;

public enum OauthGrantType {
    AUTHORIZATION_CODE("authorization_code"),
    IMPLICIT("implicit"),
    RESOURCE_OWNER_CREDENTIAL("password"),
    JWT_BEARER("urn:ietf:params:oauth:grant-type:jwt-bearer"),
    REFRESH_TOKEN("refresh_token"),
    GOOGLE_TOKEN("google_token"),
    GOOGLE_ID_TOKEN("google_id_token"),
    FACEBOOK_TOKEN("facebook_token"),
    FACEBOOK_LIMITED_LOGIN("facebook_limited_login"),
    MICROSOFT_TOKEN("microsoft_token"),
    APPLE_TOKEN("apple_token"),
    CLIO_TOKEN("clio_token"),
    SERVICE_AUTH_TOKEN("service_auth_token");

    private final String type;

    OauthGrantType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }

    /**
     * Two constants have wire strings unlike their names, so they are matched by string first,
     * without trimming; the rest resolve by uppercased, trimmed constant name, so " refresh_token"
     * gives REFRESH_TOKEN, while unknown text yields null.
     */
    public static OauthGrantType getGrantType(String grantType) {
        if (grantType == null) {
            return null;
        }
        // Handle JWT Bearer grant type
        if (grantType.equalsIgnoreCase(JWT_BEARER.toString())) {
            return JWT_BEARER;
        }
        // Handle Resource Owner Credential grant type
        if (grantType.equalsIgnoreCase(RESOURCE_OWNER_CREDENTIAL.toString())) {
            return RESOURCE_OWNER_CREDENTIAL;
        }
        // Handle other grant types
        try {
            return Enum.valueOf(OauthGrantType.class, grantType.toUpperCase().trim());
        } catch (Exception e) {
            return null;
        }
    }
}
