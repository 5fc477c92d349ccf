/*
 * Holds constants shared across the module: language codes, role and environment names, a sync
 * key, and names for a web component and for customised availability.
 */
package com.nordevio.schedulingcommons.util

object SCConstants {
    const val SERVICES = "services"
    const val LIMIT_30 = 30

    const val LANG_EN = "en"
    const val LANG_EN_US = "en_us"

    const val OFFLINE_SYNC = "offline_sync"

    /**
     * Passed as the module tag on every Sentry report made by handleSchedulingCommonsExceptions.
     */
    const val SC_SENTRY_CONST = "scheduling_common"

    const val ES_ROLE_ADMIN = "admin"
    const val ES_ROLE_RECEPTIONIST = "receptionist"
    const val ES_ROLE_USER = "user"

    const val ES_ENV_DEV = "dev"
    const val ES_ENV_STAGING = "staging"
    const val ES_ENV_LIVE = "live"
    const val ES_ENV_ALPHA = "alpha"

    /**
     * Web component name
     */
    const val EASY_SHARE_WEB = "EasyShareWeb"

    /**
     * To know availability customize
     */
    const val CUSTOM_SERVICE_AVAILABILITY = "CUSTOM_SERVICE_AVAILABILITY"
}
