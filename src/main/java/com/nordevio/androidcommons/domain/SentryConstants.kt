/*
 * String constants for Sentry reporting. Three are lowercase snake_case identifiers. The other
 * seven are readable sentences: one describes a proxy port selector problem during an API call,
 * and six describe a failed lookup of a particular config.
 */
package com.nordevio.androidcommons.domain

object SentryConstants {
    const val COMMON = "android_common"
    const val FIREBASE_REMOTE_CONFIG = "firebase_remote_config"
    const val PROXY_PORT_SELECTOR = "proxy_port_selector"
    const val PROXY_PORT_SELECTOR_ISSUE_DURING_API_CALL = "Proxy port selector issue during API call"
    const val GET_APP_UPDATE_TYPE_FAILED = "Getting AppUpdateType failed"
    const val GET_GATED_FEATURES_CONFIG_FAILED = "Getting Gated Feature list config failed"
    const val GET_QUICK_PAYMENT_CONFIG_FAILED = "Getting Quick payment config failed"
    const val GET_STRIPE_ONBOARDING_CONFIG_FAILED = "Getting Stripe onboarding config failed"
    const val GET_TWO_FACTOR_ENFORCEMENT_CONFIG_FAILED = "Getting 2FA config failed"
    const val GET_ACCOUNT_VERIFICATION_CONFIG_FAILED = "Getting Account verification config failed"
}
