/*
 * Social login providers known to the code; only Google is defined.
 */
package com.synorix.api.enums;

public enum SocialProvider {
    GOOGLE
}
