/*
 * Fetches and updates the account's premium plan through two backend APIs and mirrors the result
 * into CommonsDatastore and BillingPreference. getPurchasedPlanDetails reads the account id and
 * brand from BillingPreference and fetches the plan. It sends a plan summary to the support
 * billing interface, then either stores full premium billing details or resets everything through
 * updatePlanStatusOnFallBack. updatePremiumPlanDetails posts a plan change and returns the
 * backend's success flag. Both Boolean methods catch exceptions from their calls, report them to
 * Sentry and return false, while sendDowngradeFeedback reports failure through a Result.
 */
package com.nordevio.billingSDK.premiumUpgrade.data.repository

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.helper.SentryHelper.IconEnum
import com.nordevio.billingSDK.enums.BillingSentry
import com.nordevio.billingSDK.premiumUpgrade.data.api.PremiumPlanDetails
import com.nordevio.billingSDK.premiumUpgrade.data.api.PremiumPlanUpgrade
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.DowngradeFeedbackRequest
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.PremiumPlanRequest
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository
import com.nordevio.billingSDK.supportBillingInterface.SupportBillingInterface
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.BillingSDKLog.errorLog
import com.nordevio.billingSDK.utils.Helper.getPurchasedPlanName
import com.nordevio.billingSDK.utils.Helper.mapPlanName
import com.nordevio.billingSDK.utils.PurchasePlatform
import com.nordevio.billingSDK.utils.PurchasePlatform.MobilePurchaseAndroid
import io.sentry.SentryLevel

/**
 * pricingPlanList holds the product ids of current plans; a stored product id outside it is
 * flagged as an older plan.
 */
class PremiumPlanRepositoryImpl(
    private val premiumPlanUpgrade: PremiumPlanUpgrade,
    private val premiumPlanDetails: PremiumPlanDetails,
    private val commonsDatastore: CommonsDatastore,
    private val pricingPlanList: List<String>,
    private val supportBillingInterface: SupportBillingInterface
) : PremiumPlanRepository {

    private val sentryModuleTagBilling = BillingSentry.Billing.baseValue
    val TAG = javaClass.simpleName

    /**
     * Returns true only when the call succeeds, the body is present and the body's success flag is
     * true; every other outcome is reported to Sentry and yields false.
     */
    override suspend fun updatePremiumPlanDetails(premiumPlanRequest: PremiumPlanRequest): Boolean {
        val eventTag = BillingSentry.UpdatePremiumPlanDetails.baseValue
        val failedInBE = BillingSentry.FailedInBE.baseValue

        SentryHelper.addBreadcrumbWithCategory(
            message = "$eventTag initiated",
            category = sentryModuleTagBilling
        )

        // The network call has its own try so that a thrown request ends at once with false,
        // before any response handling.
        val response = try {
            errorLog("responsePremiumPlanInput", "$premiumPlanRequest")
            premiumPlanUpgrade.updatePremiumPlanDetails(premiumPlanRequest)
        } catch (e: Exception) {
            SentryHelper.captureMessage(
                title = failedInBE,
                moduleTag = sentryModuleTagBilling,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            return false
        }

        return try {
            errorLog("responsePremiumPlan", "$response")
            // A 2xx response with a body returns the body's success flag as is, so a 2xx reply can
            // still give false; no failure event is sent in that case.
            if (response.isSuccessful) {
                val premiumPlanResponse = response.body()
                if (premiumPlanResponse != null) {
                    SentryHelper.addBreadcrumbWithCategory("$eventTag Success : ${premiumPlanResponse.success}")
                    return  premiumPlanResponse.success
                }
            }
            // Reached for a non-2xx code or an empty body; the trace header falls back to an empty
            // string when the response lacks it.
            SentryHelper.captureMessage(
                failedInBE,
                moduleTag = sentryModuleTagBilling,
                additionInfo = mapOf(
                    "responseCode" to response.code().toString(),
                    "x-cloud-trace-context" to (response.headers()["x-cloud-trace-context"] ?: "")
                ),
                sentryLevel = SentryLevel.ERROR
            )
            false
        } catch (e: Exception) {
            SentryHelper.captureMessage(
                failedInBE,
                moduleTag = sentryModuleTagBilling,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            false
        }
    }

    /**
     * Returns true only for an active or paused plan that is not the mmsu product, after storing
     * it as premium; the null-data, mmsu and lapsed-status paths first reset stored state to
     * non-premium.
     */
    override suspend fun getPurchasedPlanDetails(showFreeTrial: Boolean): Boolean {
        // Default seat limit for the fallback paths; only the active or paused path replaces it
        // with the backend's count.
        var maxSeatLimit: String? = "4"
        val eventTag = BillingSentry.GetPlanDetail.baseValue
        val apiCallFailed = BillingSentry.GetPlanDetailApiCallFailed.baseValue
        SentryHelper.addBreadcrumbWithCategory(
            message = "$eventTag : api call initiated",
            sentryLevel = SentryLevel.INFO,
            category = sentryModuleTagBilling,
            icon = IconEnum.INFO
        )
        val response = try {
            // If brand or account id is unset, no request is made and response stays null.
            val userLogIn = BillingPreference.brand?.let { brand ->
                BillingPreference.accountId?.let {
                    premiumPlanDetails.getPurchasedPlanDetails(
                        accountId = it,
                        brandId = brand
                    )
                }
            }
            errorLog(TAG, "getPurchasedPlanDetails: $userLogIn")
            userLogIn
        } catch (e: Exception) {
            errorLog(TAG, "getPurchasedPlanDetails: ${e.message}")
            SentryHelper.captureMessage( apiCallFailed, sentryModuleTagBilling, exception = e, sentryLevel = SentryLevel.ERROR)
            return false
        }
        try {
            // The safe call makes this true only for a non-null, unsuccessful response; a null
            // response goes to the else branch and is caught by the body check there.
            if (response?.isSuccessful == false) {
                SentryHelper.captureMessage(
                    apiCallFailed,
                    moduleTag = sentryModuleTagBilling,
                    additionInfo = mapOf(
                        "responseCode" to response.code().toString(),
                        "x-cloud-trace-context" to (response.headers()["x-cloud-trace-context"]
                            ?: "")
                    ),
                    sentryLevel = SentryLevel.ERROR
                )
                return false
            } else {
                val details = response?.body()
                // Covers both a missing response and a successful response with no body; neither
                // path touches the stored plan state.
                if (details == null) {
                    SentryHelper.captureMessage(
                        apiCallFailed,
                        moduleTag = sentryModuleTagBilling,
                        additionInfo = mapOf(
                            "x-cloud-trace-context" to
                                    (response?.headers()?.get("x-cloud-trace-context") ?: "")
                        ),
                        sentryLevel = SentryLevel.ERROR
                    )
                    return false
                }
                val data = details.data
                // Runs before the data null check, so the support interface is updated even when
                // every plan field is null.
                updateIntercomPlanAndRegisterUser(
                    data?.platform,
                    data?.description,
                    data?.recurringType,
                    data?.status,
                    supportBillingInterface
                )
                // No plan data: reset to non-premium with the default seat limit and no feedback
                // prompt, and record that the billing data was null.
                if (data == null) {
                    SentryHelper.addBreadcrumbWithCategory(
                        message = "$eventTag JBilling Data Null ",
                        category = sentryModuleTagBilling
                    )
                    updatePlanStatusOnFallBack(
                        seatLimit = maxSeatLimit,
                        collectFeedback = false,
                        showFreeTrial = showFreeTrial
                    )
                    commonsDatastore.updateIsJBillingDataNull(true)
                    return false
                } else {
                    SentryHelper.addBreadcrumbWithCategory(
                        message = "$eventTag Api Call Success : ${data.status} , ${data.productId}",
                        category = sentryModuleTagBilling
                    )
                    commonsDatastore.updateIsJBillingDataNull(false)
                    // The case-insensitive match means "MMSU" also counts; such an account is
                    // stored as non-premium with the mmsu flag set, and the method returns false.
                    if (data.productId.equals("mmsu", true)) {
                        updatePlanStatusOnFallBack(
                            maxSeatLimit,
                            isMMSUPlan = true,
                            showFreeTrial = showFreeTrial
                        )
                        return false
                    }
                    // Any other status, including null, counts as lapsed. Trial eligibility
                    // defaults to true when the backend omits it: a null flag with showFreeTrial
                    // true gives true, while false with true gives false.
                    if (!data.status.equals("active", true) && !data.status.equals("paused", true)) {
                        updatePlanStatusOnFallBack(
                            maxSeatLimit,
                            collectFeedback = data.collectFeedback ?: false,
                            showFreeTrial = (data.eligibleForIntroOffer ?: true) && showFreeTrial
                        )
                        return false
                    } else {
                        // From here the plan counts as premium and the seat limit comes from the
                        // backend's user count.
                        maxSeatLimit = data.maxUserCount.toString()
                        BillingPreference.premiumPlanId = data.productId
                        BillingPreference.premiumPlanTitle = data.productId.let { productId ->
                            // Non-web purchases take the plan title from the product id.
                            if (!data.platform.equals(
                                    PurchasePlatform.WebPurchase.source,
                                    true
                                )
                            ) {
                                // A null product id is passed on as an empty string.
                                val planName = getPurchasedPlanName(productId ?: "")
                                "Bookwell" + " " + planName.first + " - " + planName.second
                            } else {
                                // Web purchases use the description plus a billing label; any
                                // recurring type other than "monthly", ignoring case and including
                                // null, gets the yearly label.
                                data.description + " - " + (if (data.recurringType.equals(
                                        "monthly",
                                        true
                                    )
                                ) BillingPreference.monthly else BillingPreference.yearly)
                            }
                        }

                        // The title set just above is reused as displayName below, so it must be
                        // assigned before this write.
                        commonsDatastore.updateIsPremium(true)
                        // Only an exact, case-sensitive "android" platform is mapped to the
                        // Android source; any other value is stored unchanged.
                        commonsDatastore.updateBillingDetails(
                            source = if (data.platform == "android") MobilePurchaseAndroid.source else data.platform,
                            orderId = data.subscriptionId,
                            nextInvoiceDate = data.dateOfRenewal,
                            seatsPaidFor = maxSeatLimit,
                            status = data.status,
                            planType = data.recurringType,
                            type = "",
                            productId = data.productId ?: "",
                            displayName = BillingPreference.premiumPlanTitle,
                            collectFeedback = data.collectFeedback ?: false,
                            showFreeTrial = (data.eligibleForIntroOffer ?: true) && showFreeTrial,
                            optedForFreeTrial = data.optedForIntroOffer,
                            subscriptionRenewalDateLong = data.dateOfRenewal
                        )
                        // A null product id is never marked as an older plan; a non-null id
                        // missing from pricingPlanList is.
                        commonsDatastore.updateIsOlderSetmorePlan(data.productId.run { this != null && !pricingPlanList.contains(this) })
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            // Reporting is wrapped again so that an error while logging or sending to Sentry is
            // also caught; either way the result is false.
            try {
                errorLog(TAG, "${e.message}")
                SentryHelper.captureMessage(
                    apiCallFailed, sentryModuleTagBilling, exception = e, sentryLevel = SentryLevel.ERROR
                )
            } catch (e: Exception) {
                errorLog(TAG, "getPurchasedPlanDetails: ${e.message}")
                SentryHelper.captureMessage( apiCallFailed, sentryModuleTagBilling, exception = e, sentryLevel = SentryLevel.ERROR)
            }
            return false
        }
    }

    /**
     * Builds the request from the stored account id, brand and session email and runs it on
     * premiumPlanUpgrade; a thrown call becomes a failed Result, and mapCatching turns a response
     * whose isSuccess is false into a failure carrying the BillingSentry message.
     */
    override suspend fun sendDowngradeFeedback(feedback: String): Result<Unit> =
        premiumPlanUpgrade.runSuspendCatching {
            sendDowngradeFeedback(
                DowngradeFeedbackRequest(
                    accountPin = BillingPreference.accountId,
                    brandId = BillingPreference.brand,
                    requestedBy = SessionAppPreferences.userEmail,
                    reason = feedback
                )
            )
        }.mapCatching { response ->
            if (!response.isSuccess) {
                throw IllegalArgumentException(BillingSentry.DowngradeFeedbackSubmissionResponseFailed.baseValue)
            }
            Unit
        }


    /**
     * Shared reset for the three non-premium paths of getPurchasedPlanDetails. It clears source,
     * order, status and plan type, sets the product id empty, the display name to "Upgrade" and
     * the invoice date to zero. It keeps the given seat limit, feedback and trial flags, and also
     * clears the plan id and title in BillingPreference.
     */
    private suspend fun updatePlanStatusOnFallBack(
        seatLimit: String?,
        isMMSUPlan: Boolean = false,
        collectFeedback: Boolean = false,
        showFreeTrial: Boolean
    ) {
        commonsDatastore.updateIsPremium(false)
        commonsDatastore.updateIsMMSUPlan(isMMSUPlan)
        commonsDatastore.updateBillingDetails(
            source = null,
            orderId = null,
            nextInvoiceDate = 0L,
            seatsPaidFor = seatLimit,
            status = null,
            planType = null,
            type = null,
            productId = "",
            displayName = "Upgrade",
            collectFeedback = collectFeedback,
            showFreeTrial = showFreeTrial,
            optedForFreeTrial = null
        )
        BillingPreference.premiumPlanId = null
        BillingPreference.premiumPlanTitle = null
    }

    /**
     * Turns the raw platform, description, recurring type and status into a plan detail with
     * mapPlanName and passes it to the support interface when one is given; the parameter shadows
     * the constructor field of the same name.
     */
    private suspend fun updateIntercomPlanAndRegisterUser(
        platform: String?,
        description: String?,
        recurringType: String?,
        planStatus: String?,
        supportBillingInterface: SupportBillingInterface?,
    ) {
        val planDetail = mapPlanName(
            source = platform,
            description = description,
            planType = recurringType,
            planStatus = planStatus
        )
        supportBillingInterface?.updatePlanDetail(planDetail)
    }
}
