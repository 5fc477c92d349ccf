/*
 * Turns stored seat and staff counts into a PlanConfig, falling back to the default config when a
 * count cannot be parsed or is null.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.state

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.ContactSdk

fun CommonsProtoDatastore.mapToPlanConfig(): PlanConfig {
    try {
        val staffPaidFor = seatsPaidFor ?: "0"
        // The default staff member does not count towards the paid seats
        val staffAdded = (if (isDefaultStaffEnabled) currentStaffCount - 1 else currentStaffCount).toInt()
        // E.g. 3 seats paid and 4 staff with the default staff enabled gives 3 added, so the limit
        // is reached; a missing seats value counts as 0.
        val staffLimitReached = staffPaidFor.toInt() <= staffAdded

        // The upgrade flow shows only with billing on, no premium plan and fewer than 6 counted
        // staff.
        val premiumFlowVisible = ContactSdk.isBillingEnabled() && !isPremium && staffAdded < 6

        val getProState = GetProState(
            premiumFlowVisible,
            showFreeTrial
        )
        return PlanConfig(staffLimitReached, getProState)
    } catch (e: NumberFormatException) {
        SentryHelper.captureExceptionAsPerModule(Exception(e), "ContactModule")
    } catch (e: NullPointerException) {
        SentryHelper.captureExceptionAsPerModule(Exception(e), "ContactModule")
    }

    return PlanConfig()
}
