/*
 * Maps datastore values into NotificationAccountInfo. When billing is disabled, every account is
 * treated as premium. A missing time zone is filled with the device's default zone ID, so the
 * result's time zone is never null.
 */
package com.nordevio.notifications.utils

import android.icu.util.TimeZone
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore

fun CommonsProtoDatastore.toNotificationAccountInfo(isBillingEnabled: Boolean) =
    NotificationAccountInfo(
        isPremium = if (isBillingEnabled) this.isPremium else true,
        isFreeTrial = this.showFreeTrial,
        accountTimeZone = accountTimeZone ?: TimeZone.getDefault().id
    )
