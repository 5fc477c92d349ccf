/*
 * Keeps one JSON-backed DataStore of CommonsProtoDatastore, shared through a Context extension,
 * and exposes it as a Flow for readers and as suspend writers. Each writer runs a single
 * updateData transaction that copies the latest snapshot with some fields replaced. Most writers
 * hand the copy to a helper elsewhere in the package, in one of four shapes: a member on the
 * snapshot, copyWithX(snapshot, value), xTransform(value, snapshot) or
 * xTransform(value)(snapshot). The class holds no state beyond the Context. DataStore runs updates
 * one after another, so concurrent calls each see the result of the previous one.
 */
package com.nordevio.androidcommons.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import kotlinx.coroutines.flow.Flow

/**
 * Data store extension holding the [CommonsProtoDatastore], persisted as JSON.
 */
private val Context.commonsDatastore: DataStore<CommonsProtoDatastore> by dataStore(
    fileName = "commons-proto-datastore.json",
    serializer = CommonsDatastoreSerializer,
)

/**
 * Every instance reaches the DataStore through the top-level delegate instead of creating its own,
 * so several instances still read and write the one commons-proto-datastore.json file.
 */
class CommonsDatastore(private val context: Context) {

    // The Flow emits the stored value first and then each committed update; when the file cannot
    // be decoded, CommonsDatastoreSerializer supplies its default object, so collectors get that
    // instead of an error.
    fun getDatastoreInstance() : Flow<CommonsProtoDatastore> {
        return context.commonsDatastore.data
    }

    // copy is called positionally, so which values survive depends on the declaration order of all
    // 44 CommonsProtoDatastore properties; adding, removing or reordering one shifts the kept
    // slots. The 18th slot is set to true, not false.
    suspend fun clearDataStore() : CommonsProtoDatastore {
        // updateData returns the snapshot it committed, so callers get the cleared object without
        // collecting the Flow.
        return context.commonsDatastore.updateData {
            // Resets every field; only the 22nd, 23rd, 33rd and 36th fields keep their current values.
            it.copy(
                null, null, 0L, null, null, null, null, null, null, 0L,
                null, null, false, false, false, false, false, true, false, false,
                null, it.component22(), it.component23(), null, null, false, false, false, false, false,
                null, null, it.component33(), false, false, it.component36(), 0, 0, null, 0L,
                0, null, 0L, 0L
            )
        }
    }

    suspend fun updateIsMMSUPlan(isMMSUPlan : Boolean) {
        context.commonsDatastore.updateData {
            it.updateIsMMSUPlan(isMMSUPlan)
        }
    }

    suspend fun updateImportContactInfo(importContactInfo : String?) {
        context.commonsDatastore.updateData {
            it.updateImportContactInfo(importContactInfo)
        }
    }

    suspend fun updateCurrentStaffCount(currentStaffCount : Long) {
        context.commonsDatastore.updateData {
            it.updateCurrentStaffCount(currentStaffCount)
        }
    }

    suspend fun updatePurchasedProductId(productId : String?) {
        context.commonsDatastore.updateData {
            copyWithPurchasedProductId(it, productId)
        }
    }

    suspend fun updateUserEmail(userEmail : String?) {
        context.commonsDatastore.updateData {
            // Replaces only userEmail; a null argument stores null rather than keeping the
            // previous address.
            updateUserEmailTransform(userEmail, it)
        }
    }

    suspend fun updateAllTimeZoneParams(
        isTimeZoneCheckPending : Boolean,
        isTimeZoneChangePopupShowing : Boolean,
        ignoreTimeZoneChange : Boolean,
        accountTimeZone : String?,
        lastLocalTimeZone : String?,
        lastUiTimeZone : String?
    ) {
        context.commonsDatastore.updateData {
            // All six time zone values change in one transaction, so observers never see a
            // snapshot where only some of them are new, as they could when calling the
            // single-field updaters one after another.
            updateAllTimeZoneParamsTransform(
                isTimeZoneCheckPending = isTimeZoneCheckPending,
                isTimeZoneChangePopupShowing = isTimeZoneChangePopupShowing,
                ignoreTimeZoneChange = ignoreTimeZoneChange,
                accountTimeZone = accountTimeZone,
                lastLocalTimeZone = lastLocalTimeZone,
                lastUiTimeZone = lastUiTimeZone
            )(it)
        }

    }

    suspend fun updateIsTimeZoneCheckPending(isTimeZoneCheckPending : Boolean) {
        context.commonsDatastore.updateData {
            copyWithIsTimeZoneCheckPending(it, isTimeZoneCheckPending)
        }
    }

    suspend fun updateIsTimeZoneChangePopupShowing(isTimeZoneChangePopupShowing : Boolean) {
        context.commonsDatastore.updateData {
            copyWithIsTimeZoneChangePopupShowing(it, isTimeZoneChangePopupShowing)
        }
    }

    suspend fun updateIgnoreTimeZoneChange(ignoreTimeZoneChange : Boolean) {
        context.commonsDatastore.updateData {
            it.updateIgnoreTimeZoneChange(ignoreTimeZoneChange)
        }
    }

    suspend fun updateAccountTimeZone(accountTimeZone : String?) {
        context.commonsDatastore.updateData {
            updateAccountTimeZoneTransform(accountTimeZone)(it)
        }
    }

    // businessTimeZone is the second choice in getPreferredTimeZone, so this change reaches
    // createTimeZoneStateFlow only while loggedInStaffTimeZone is null.
    suspend fun updateBusinessTimeZone(businessTimeZone : String?) {
        context.commonsDatastore.updateData {
            updateBusinessTimeZoneTransform(businessTimeZone)(it)
        }
    }

    // A non-null staff zone wins over the business and device zones in getPreferredTimeZone;
    // storing null passes the choice back to businessTimeZone, then to TimeZone.getDefault().
    suspend fun updateLoggedInStaffTimeZone(loggedInStaffTimezone : String?) {
        context.commonsDatastore.updateData {
            copyWithLoggedInStaffTimeZone(it, loggedInStaffTimezone)
        }
    }

    suspend fun updateLastLocalTimeZone(lastLocalTimeZone : String?) {
        context.commonsDatastore.updateData {
            copyWithLastLocalTimeZone(it, lastLocalTimeZone)
        }
    }

    suspend fun updateLastUiTimeZone(lastUiTimeZone : String?) {
        context.commonsDatastore.updateData {
            copyWithLastUiTimeZone(it, lastUiTimeZone)
        }
    }

    // Callers that omit subscriptionRenewalDateLong pass 0 to the transform.
    suspend fun updateBillingDetails(
        source : String?,
        orderId : String?,
        nextInvoiceDate : Long,
        seatsPaidFor : String?,
        status : String?,
        planType : String?,
        type : String?,
        productId : String?,
        displayName : String?,
        collectFeedback : Boolean,
        showFreeTrial : Boolean,
        optedForFreeTrial : String?,
        subscriptionRenewalDateLong : Long = 0
    ) {
        context.commonsDatastore.updateData {
            // All billing values are applied in one transaction, unlike updateSeatsPaidFor,
            // updateSource, updateDisplayName or updateCollectFeedback, which each set one of
            // them.
            updateBillingDetailsTransform(
                source = source,
                orderId = orderId,
                nextInvoiceDate = nextInvoiceDate,
                seatsPaidFor = seatsPaidFor,
                status = status,
                planType = planType,
                type = type,
                productId = productId,
                displayName = displayName,
                collectFeedback = collectFeedback,
                showFreeTrial = showFreeTrial,
                optedForFreeTrial = optedForFreeTrial,
                subscriptionRenewalDateLong = subscriptionRenewalDateLong,
            )(it)
        }
    }

    suspend fun updateIsPremium(isPremium: Boolean) {
        context.commonsDatastore.updateData {
            copyWithIsPremium(it, isPremium)
        }
    }

    suspend fun updateIsOlderSetmorePlan(isOlderSetmorePlan : Boolean) {
        context.commonsDatastore.updateData {
            it.updateIsOlderSetmorePlan(isOlderSetmorePlan)
        }
    }

    suspend fun updateIsJBillingDataNull(isJBillingDataNull : Boolean) {
        context.commonsDatastore.updateData {
            it.updateIsJBillingDataNull(isJBillingDataNull)
        }
    }

    suspend fun updateIsDefaultStaffEnabled(isDefaultStaffEnabled : Boolean) {
        context.commonsDatastore.updateData {
            it.updateIsDefaultStaffEnabled(isDefaultStaffEnabled)
        }
    }

    suspend fun updateSeatsPaidFor(seatsPaidFor : String?) {
        context.commonsDatastore.updateData {
            // Replaces only seatsPaidFor. updateBillingDetails also writes seats, so whichever
            // call commits later decides the stored value.
            updateSeatsPaidForTransform(seatsPaidFor, it)
        }
    }

    suspend fun updateActiveGateWays(
        isStripeActivated : Boolean,
        isSquareActivated : Boolean,
        isCashActivated : Boolean,
        isLawPayActivated : Boolean,
        isPayPalActivated : Boolean
    ) {
        // Sets the five gateway flags together, whereas updateSquare, updateLawPay, updatePayPal,
        // updateStripe and updateCash each change one flag and leave the others as stored.
        context.commonsDatastore.updateData {
            updateActiveGateWaysTransform(isStripeActivated, isSquareActivated, isCashActivated, isPayPalActivated, isLawPayActivated)(it)
        }
    }

    suspend fun updateSource(source : String?) {
        context.commonsDatastore.updateData {
            // Copies the snapshot with only source replaced; null clears it.
            updateSourceTransform(source, it)
        }
    }

    suspend fun updateDisplayName(displayName : String?) {
        context.commonsDatastore.updateData {
            it.updateDisplayName(displayName)
        }
    }

    suspend fun updateSquare(isSquareActivated : Boolean) {
        context.commonsDatastore.updateData {
            // Only isSquareActivated changes; the other gateway flags keep their stored values.
            updateSquareTransform(isSquareActivated, it)
        }
    }

    suspend fun updateLawPay(isLawPayActivated : Boolean) {
        context.commonsDatastore.updateData {
            copyWithLawPay(it, isLawPayActivated)
        }
    }

    suspend fun updatePayPal(isPayPalActivated : Boolean) {
        context.commonsDatastore.updateData {
            copyWithPayPal(it, isPayPalActivated)
        }
    }

    suspend fun updateStripe(isStripeActivated : Boolean) {
        context.commonsDatastore.updateData {
            // Only isStripeActivated changes; the other gateway flags keep their stored values.
            updateStripeTransform(isStripeActivated, it)
        }
    }

    suspend fun updateCash(isCashActivated : Boolean) {
        context.commonsDatastore.updateData {
            updateCashTransform(isCashActivated)(it)
        }
    }

    suspend fun updateCurrency(currencySymbol : String?, currencyCode : String?) {
        context.commonsDatastore.updateData {
            it.updateCurrency(currencySymbol, currencyCode)
        }
    }

    suspend fun updateCountryCode(countryCode : String?) {
        context.commonsDatastore.updateData {
            it.updateCountryCode(countryCode)
        }
    }

    suspend fun updateCollectFeedback(collectFeedback : Boolean) {
        context.commonsDatastore.updateData {
            updateCollectFeedbackTransform(collectFeedback)(it)
        }
    }

    // lastDisplayedTime is an Int here, whereas the 2FA and account verification timestamps below
    // are Long milliseconds.
    suspend fun updateQuickPaymentPromotionConfig(lastDisplayedTime : Int, displayedCount : Int) {
        context.commonsDatastore.updateData {
            copyWithQuickPaymentPromotionConfig(it, displayedCount, lastDisplayedTime)
        }
    }

    suspend fun update2faBannerConfig(lastDisplayedTimeMillis: Long, displayedCount: Int) {
        context.commonsDatastore.updateData {
            // The count and timestamp are written in the same copy, so a reader never sees one
            // updated without the other.
            it.copy(
                twoFactorEnforcementBannerDisplayedCount = displayedCount,
                twoFactorEnforcementBannerLastDisplayTimeMillis = lastDisplayedTimeMillis
            )
        }
    }

    suspend fun updateAccountVerificationLastDisplayedMilli(lastDisplayedTimeMillis: Long) {
        context.commonsDatastore.updateData {
            updateAccountVerificationLastDisplayedMilliTransform(lastDisplayedTimeMillis)(it)
        }
    }

    suspend fun updateAccountVerificationFirstAndLastDisplayedMilli(firstDisplayedTimeMillis: Long) {
        context.commonsDatastore.updateData {
            updateAccountVerificationFirstAndLastDisplayedMilliTransform(firstDisplayedTimeMillis )(it)
        }
    }

}
