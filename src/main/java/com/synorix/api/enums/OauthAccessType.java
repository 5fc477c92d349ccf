/*
 * OAuth access type values whose string form is the lowercase protocol word.
 */
package com.synorix.api.enums;

public enum OauthAccessType {
    ONLINE("online"), OFFLINE("offline");
    final String value;

    OauthAccessType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches the constant name ignoring case; a null or unknown name throws inside the try and
     * yields null.
     */
    public static OauthAccessType getType(String name) {
        try {
            return Enum.valueOf(OauthAccessType.class, name.toUpperCase());
        } catch (Exception e) {
            return null;
        }
    }

}
