/*
 * Maps the stored datastore record to a PremiumDetailState, subtracting the default staff member
 * from the count before copying the other flags.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.state

import com.nordevio.androidcommons.datastore.CommonsProtoDatastore

fun CommonsProtoDatastore.toPremiumDetailState() :PremiumDetailState{
    // The default staff member is left out of the count
    val currentStaffCount = if(isDefaultStaffEnabled){
        this.currentStaffCount.toInt() - 1
    }else{
        this.currentStaffCount.toInt()
    }
    return PremiumDetailState(
        isPremium = isPremium,
        isOlderSetmorePlan = isOlderSetmorePlan,
        source = source,
        showFreeTrial = showFreeTrial,
        currentStaffCount = currentStaffCount
    )
}
