/*
 * Names local broadcast events; each constant carries a fixed camel-case action string in its
 * action property.
 */
package com.nordevio.androidcommons.utils

enum class LocalBroadcastType(val action: String) {
    ROLE_CHANGE("roleChange"),
    ACCOUNT_DELETED("accountDeleted"),
    PASSWORD_UPDATED("passwordUpdated"),
    INVALID_REFRESH_TOKEN("invalidRefreshToken"),
    MFA_ACCOUNT_SYNC("mfaAccountSync"),
    MFA_USER_SYNC("mfaUserSync")
}
