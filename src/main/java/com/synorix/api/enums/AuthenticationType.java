/*
 * Two-value tag that tells API key from access token authentication.
 */
package com.synorix.api.enums;

public enum AuthenticationType {
    API_KEY,
    ACCESS_TOKEN
}
