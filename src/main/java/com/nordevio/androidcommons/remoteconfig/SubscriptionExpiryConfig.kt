package com.nordevio.androidcommons.remoteconfig

//expiry config
data class SubscriptionExpiryConfig(
    val showBillingRetryDismiss : Boolean=false,
    val billingRetryPeriod : Long =0,
    val showSubscriptionExpiryAlert : Boolean=false,
    val showFreeTrialExpiryAlert : Boolean = false
)
