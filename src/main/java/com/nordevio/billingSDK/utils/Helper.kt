/*
 * Holds shared billing helpers in an object that keeps a context and a PricingPlans set, which
 * initialize must supply before the name, grade and free-plan lookups; those three throw
 * otherwise. The plan IDs in that set drive the Play Billing product query, the mapping of
 * ProductDetails to PlanDetail, the naming and grading of purchased plans, and the mapping of a
 * PremiumUpgradeState to PlanConfigData. The datastore's staff count decides which tier titles are
 * offered, and getPlanGroupTypeForIndex maps a title index back to a tier group. The remaining
 * functions format dates, costs, dp values and plan names for display, and copy text to the
 * clipboard.
 */
package com.nordevio.billingSDK.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.common_list.currencyHelper.CurrencyHelper
import com.nordevio.androidcommons.datastore.CommonsProtoDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.enums.BillingSentry
import com.nordevio.billingSDK.enums.Grade
import com.nordevio.billingSDK.premiumUpgrade.presentation.model.AccountPremiumInfo
import com.nordevio.billingSDK.premiumUpgrade.presentation.model.PlanConfigData
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanDetail
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PremiumUpgradeState
import java.text.SimpleDateFormat
import java.util.Date

object Helper {
    /**
     * Set only by initialize, and checked by the functions that read localized strings through
     * applicationContext.
     */
    private var initialized = false
    lateinit var applicationContext: Context
    /**
     * Starts as a default PricingPlans, so the functions that skip the initialized check use these
     * defaults until initialize replaces them.
     */
    private var pricingPlans: PricingPlans = PricingPlans()

    /**
     * Calling this again replaces both the context and the plan set, so later lookups use the
     * newest values.
     */
    fun initialize(applicationContext: Context, pricingPlans: PricingPlans) {
        this.applicationContext = applicationContext
        this.pricingPlans = pricingPlans
        initialized = true
    }

    fun convertDpToPixel(
        dp: Float,
        pContext: Context
    ): Float {
        // Scales by densityDpi over the baseline of 160; for example, 4 dp at 480 dpi gives 4 × 3
        // = 12 px.
        return dp * (pContext.resources
            .displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Takes epoch milliseconds and formats them with the device's default locale and time zone.
     */
    fun convertLongToDate(paymentLongDate: Long): String {
        val date = Date(paymentLongDate)
        // The pattern gives a two-digit day, an abbreviated month name and a four-digit year,
        // separated by spaces.
        val format = SimpleDateFormat("dd MMM yyyy")
        return format.format(date)
    }

    fun copyToClipboard(copyText: String, context: Context) {
        val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", copyText)
        clipBoard.setPrimaryClip(clip)
        // The toast appears only on API 32 and below; newer Android versions show their own
        // confirmation when the clipboard changes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(
                context,
                R.string.billing_transaction_id_copied_to_clipboard,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The Android IDs come first, then the iOS V2 IDs, then the iOS intro IDs;
     * getPurchasedPlanName uses this list only as a membership test.
     */
    fun getPricingPlans(): List<String?> {
        return listOf(
            pricingPlans.monthlySubscriptionV2,
            pricingPlans.monthlySubscriptionV2Pro,
            pricingPlans.monthlySubscriptionV2ProPlus,
            pricingPlans.yearlySubscriptionV2,
            pricingPlans.yearlySubscriptionV2Pro,
            pricingPlans.yearlySubscriptionV2ProPlus,
            pricingPlans.monthlySubscriptionV2Ios,
            pricingPlans.monthlySubscriptionV2ProIos,
            pricingPlans.monthlySubscriptionV2ProPlusIos,
            pricingPlans.yearlySubscriptionV2Ios,
            pricingPlans.yearlySubscriptionV2ProIos,
            pricingPlans.yearlySubscriptionV2ProPlusIos,
            pricingPlans.monthlySubscriptionIntroIos,
            pricingPlans.monthlySubscriptionIntroProIos,
            pricingPlans.monthlySubscriptionIntroProPlusIos,
            pricingPlans.yearlySubscriptionIntroIos,
            pricingPlans.yearlySubscriptionIntroProIos,
            pricingPlans.yearlySubscriptionIntroProPlusIos
        )
    }

    /**
     * Returns a pair of localized tier name and period label, and getGradeType compares these
     * pairs to classify a plan change.
     */
    fun getPurchasedPlanName(productId: String): Pair<String, String> {
        if (!initialized) throw IllegalStateException("Helper must be initialized")
        val planIds = getPricingPlans()
        val monthlyTypePlanName = applicationContext.getString(R.string.billing_subscription_monthly)
        val yearlyTypePlanName = applicationContext.getString(R.string.billing_subscription_yearly)
        val upgradeTypePlanName = applicationContext.getString(R.string.billing_subscription_upgrade)

        // The branches are checked in order, so if two plan fields held the same ID, the earlier
        // branch would win; the Android and iOS IDs of one tier and period give the same pair.
        val premiumPlanName =
            if (productId == pricingPlans.monthlySubscriptionV2 || productId == pricingPlans.monthlySubscriptionV2Ios) {
                Pair(applicationContext.getString(R.string.billing_plan_premium), monthlyTypePlanName)
            } else if (productId == pricingPlans.monthlySubscriptionV2Pro || productId == pricingPlans.monthlySubscriptionV2ProIos) {
                Pair(applicationContext.getString(R.string.billing_plan_pro), monthlyTypePlanName)
            } else if (productId == pricingPlans.monthlySubscriptionV2ProPlus || productId == pricingPlans.monthlySubscriptionV2ProPlusIos) {
                Pair(applicationContext.getString(R.string.billing_plan_pro_plus), monthlyTypePlanName)
            } else if (productId == pricingPlans.yearlySubscriptionV2 || productId == pricingPlans.yearlySubscriptionV2Ios) {
                Pair(applicationContext.getString(R.string.billing_plan_premium), yearlyTypePlanName)
            } else if (productId == pricingPlans.yearlySubscriptionV2Pro || productId == pricingPlans.yearlySubscriptionV2ProIos) {
                Pair(applicationContext.getString(R.string.billing_plan_pro), yearlyTypePlanName)
            } else if (productId == pricingPlans.yearlySubscriptionV2ProPlus || productId == pricingPlans.yearlySubscriptionV2ProPlusIos) {
                Pair(applicationContext.getString(R.string.billing_plan_pro_plus), yearlyTypePlanName)
            } else {
                // A known ID that matched none of the six tier branches, such as an iOS intro ID,
                // gets the generic plan name with the upgrade label.
                if (planIds.contains(productId)) {
                    Pair(applicationContext.getString(R.string.billing_plan), upgradeTypePlanName)
                } else if (productId.contains(monthlyTypePlanName, true)) {
                    Pair(
                        applicationContext.getString(R.string.billing_plan_premium),
                        monthlyTypePlanName
                    )
                } else {
                    Pair(applicationContext.getString(R.string.billing_plan_premium), yearlyTypePlanName)
                }
            }
        return premiumPlanName
    }

    /**
     * Tiers are compared through their localized resource strings, so the result depends on those
     * strings being distinct from each other.
     */
    fun getGradeType(activePlanId: String, productId: String): Grade {
        if (!initialized) throw IllegalStateException("Helper must be initialized")
        // With no active plan, any purchase counts as an upgrade.
        return if (activePlanId.isNullOrBlank()) {
            Grade.Upgrade
        } else {
            val premiumPlanCode = applicationContext.getString(R.string.billing_plan_premium)
            val proPlanCode = applicationContext.getString(R.string.billing_plan_pro)
            val proPlusPlanCode = applicationContext.getString(R.string.billing_plan_pro_plus)
            val currentActivePlan = getPurchasedPlanName(activePlanId)
            val upgradingPlan = getPurchasedPlanName(productId)
            // For example, premium monthly to premium yearly is a Crossgrade, premium to pro is an
            // Upgrade, and pro+ to pro is a Downgrade; any pair not covered, including one that
            // involves the generic plan name, also yields Downgrade.
            val grade =
                if (currentActivePlan.first == upgradingPlan.first && currentActivePlan.second == upgradingPlan.second) {
                    //rePurchase
                    Grade.RePurchased
                } else if (currentActivePlan.first == upgradingPlan.first && currentActivePlan.second != upgradingPlan.second) {
                    //crossGrade
                    Grade.Crossgrade
                } else if ((currentActivePlan.first == premiumPlanCode && (upgradingPlan.first == proPlanCode || upgradingPlan.first == proPlusPlanCode))
                    || currentActivePlan.first == proPlanCode && upgradingPlan.first == proPlusPlanCode
                ) {
                    //upgrade
                    Grade.Upgrade
                } else {
                    //downgrade
                    Grade.Downgrade
                }
            grade
        }
    }

    fun getFreePlanName(): String {
        if (!initialized) throw IllegalStateException("Helper must be initialized")
        return applicationContext.getString(R.string.billing_subscription_free)
    }

    fun formatCostString(costStr: String?): String {
        // A null input gives "0", and so does any exception raised while formatting.
        if (costStr == null) return "0"
        var formatted = costStr
        try {
            val value = formatted.toDoubleOrNull()
            if (value != null) {
                formatted = when {
                    // A whole number drops its decimals, so 12.0 becomes "12".
                    value % 1 == 0.0 -> value.toInt().toString()
                    else -> {
                        // The value is rounded to one decimal and then a trailing zero and dot are
                        // removed: 12.34 becomes "12.3", 10.04 becomes "10.0" and then "10", and
                        // 12.5 stays "12.5".
                        String.format("%.1f", value).removeSuffix("0").removeSuffix(".")
                    }
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessage(
                BillingSentry.StringFormatError.baseValue,
                BillingSentry.Billing.baseValue,
                exception = e
            )
            formatted = "0" // Fallback value
        }
        return formatted
    }

    /**
     * Only the six Android subscription IDs are queried, each as a SUBS product; the iOS IDs are
     * left out.
     */
    internal fun getQueryProductList(): List<QueryProductDetailsParams.Product> {
        return listOf(
            pricingPlans.monthlySubscriptionV2, // Premium Monthly
            pricingPlans.monthlySubscriptionV2Pro, // Pro Monthly
            pricingPlans.monthlySubscriptionV2ProPlus, // Pro+ Monthly
            pricingPlans.yearlySubscriptionV2, // Premium Yearly
            pricingPlans.yearlySubscriptionV2Pro, // Pro Yearly
            pricingPlans.yearlySubscriptionV2ProPlus // Pro+ Yearly
        ).map { sku ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
    }

    internal fun ProductDetails.toPlanDetails(
        countryDtoList: CountryDtoList,
        purchase: Purchase?
    ): PlanDetail {
        // Only the purchase's first product ID is used to decide whether this product is active.
        val activePurchaseProductId = purchase?.products?.firstOrNull()
        // Extract pricing phase
        val pricingPhase: ProductDetails.PricingPhase? =
            this.subscriptionOfferDetails?.flatMap { it.pricingPhases.pricingPhaseList }
                ?.firstOrNull { it.priceAmountMicros != 0L }

        // Extract currency-related properties
        val currencySymbol = CurrencyHelper.getCurrencySymbol(
            currencyStr = pricingPhase?.priceCurrencyCode,
            countryDtoList = countryDtoList
        )
        // Pricing phases with a zero price, such as free-trial phases, are skipped; the first
        // phase with a price, in offer order, supplies the price and the period.
        val price = pricingPhase?.formattedPrice?.removeSuffix(".00").orEmpty()
        // A trailing ".00" is dropped from the formatted price, so "$9.00" shows as "$9".
        val priceInMacros = pricingPhase?.priceAmountMicros
        // Determine plan type (Monthly or Annual)
        val planType = when (pricingPhase?.billingPeriod) {
            "P1M" -> PlanType.MONTHLY
            else -> PlanType.ANNUAL
        }

        // Check if the plan is active
        val isActivePlan = !activePurchaseProductId.isNullOrEmpty() &&
                activePurchaseProductId == this.productId
        // Set labels based on plan type
        val durationLabel = when (planType) {
            PlanType.MONTHLY -> R.string.billing_plan_monthly
            else -> R.string.billing_plan_yearly
        }
        // An ISO 8601 period of "P1M" means monthly; every other value, including null when no
        // priced phase exists, is treated as annual.
        val backgroundColor =
            if (isActivePlan) Theme.color.background.positiveSecondary else Theme.color.background.cautionSecondary

        // Return a constructed PlanDetail
        return PlanDetail(
            productDetails = this,
            productId = this.productId,
            planType = planType,
            isActive = isActivePlan,
            isSelected = false,
            displayPrice = price,
            displayPriceSuffix = durationLabel,
            labelBackground = backgroundColor,
            priceInMacros = priceInMacros,
            savingOnAnnualPlan = null,
            currencySymbol = currencySymbol
        )
    }

    internal fun CommonsProtoDatastore.toAccountPremiumInfo(): AccountPremiumInfo {
        // The premium title is only offered when a single staff member is configured
        val planTitles = buildList {
            // With exactly one staff member the titles are premium, pro and pro+; otherwise they
            // are only pro and pro+. getPlanGroupTypeForIndex follows the same order.
            if (currentStaffCount.toInt() == 1) add(R.string.billing_premium_title)
            add(R.string.billing_premium_pro_title)
            add(R.string.billing_premium_pro_plus_title)
        }
        val planGroupType = if (currentStaffCount > 1L) PlanGroupType.PRO else PlanGroupType.PREMIUM
        // When the default staff member is enabled, it is left out of the count, so a stored count
        // of 3 becomes 2.
        val staffCount = if (isDefaultStaffEnabled) {
            currentStaffCount.toInt() - 1
        } else {
            currentStaffCount.toInt()
        }
        return AccountPremiumInfo(
            staffCount,
            planTitles,
            planGroupType,
            userEmail,
            isDefaultStaffEnabled,
            productId,
            showFreeTrial
        )
    }

    /**
     * Seat limits are fixed per group at 1, 4 and 6.
     */
    internal fun PremiumUpgradeState.mapToPlanConfig(billingConfig: BillingConfig): PlanConfigData {

        // Identify relevant plans based on `selectedPlanGroupType`
        val (monthlyPlanId, yearlyPlanId, requiredStaffCount) = when (selectedPlanGroupType) {
            PlanGroupType.PREMIUM -> Triple(
                billingConfig.pricingPlans.monthlySubscriptionV2,
                billingConfig.pricingPlans.yearlySubscriptionV2,
                1
            )

            PlanGroupType.PRO -> Triple(
                billingConfig.pricingPlans.monthlySubscriptionV2Pro,
                billingConfig.pricingPlans.yearlySubscriptionV2Pro,
                4
            )

            PlanGroupType.PRO_PLUS -> Triple(
                billingConfig.pricingPlans.monthlySubscriptionV2ProPlus,
                billingConfig.pricingPlans.yearlySubscriptionV2ProPlus,
                6
            )
        }

        // Fetch monthly and yearly plans
        val monthlyPlan = planDetailsList.find { it.productId == yearlyPlanId }
        // Despite the local names, monthlyPlan holds the product with the yearly ID and yearlyPlan
        // holds the one with the monthly ID. Every later use is crossed to match, so selecting
        // MONTHLY picks the monthly product.
        val yearlyPlan = planDetailsList.find { it.productId == monthlyPlanId }
        val selectedPlan = if (selectedPlanType == PlanType.MONTHLY) {
            yearlyPlan
        } else {
            monthlyPlan
        }
        // Calculate savings percentage
        val savingPercentage = calculateSavingPercentage(monthlyPlan, yearlyPlan)
        // The saving is attached only to the annual product, which is returned as
        // annualPlanDetails.
        val monthlyPlanWithSavingPercentage = monthlyPlan?.copy(savingOnAnnualPlan = savingPercentage)
        // The subscribe button is disabled when the chosen product is the one already purchased;
        // when there is neither a selection nor a purchase, both sides are null, so it is also
        // disabled.
        val activePlanSelected = selectedPlan?.productId != activePurchase?.products?.firstOrNull()

        // Return the constructed PlanConfig
        return PlanConfigData(
            planGroupType = selectedPlanGroupType,
            monthlyPlanDetails = yearlyPlan,
            annualPlanDetails = monthlyPlanWithSavingPercentage,
            maxSeatCount = requiredStaffCount,
            isSubscribeButtonEnable = activePlanSelected,
            selectedPlanForSubscribe = selectedPlan
        )
    }

    private fun calculateSavingPercentage(
        annualPlan: PlanDetail?,
        monthlyPlan: PlanDetail?
    ): String {
        val annualMacros = annualPlan?.priceInMacros
        val monthlyMacros = monthlyPlan?.priceInMacros

        if (annualMacros != null && annualMacros > 0 && monthlyMacros != null && monthlyMacros > 0) {
            // Prices are in micros; for example, an annual price of 120,000,000 gives 10,000,000
            // per month.
            val annualMonthlyCost = annualMacros / 12.0
            // Continuing the example, a monthly price of 12,000,000 gives (12,000,000 −
            // 10,000,000) / 12,000,000 × 100 ≈ 16.67.
            val savings = ((monthlyMacros - annualMonthlyCost) / monthlyMacros) * 100
            // The value is rounded to a whole percent, so 16.67 shows as "17%"; if the annual
            // price is more than twelve months' cost, the result is negative.
            return String.format("%.0f%%", savings)
        }
        // A missing, zero or negative price on either side gives "0%".
        return "0%"
    }

    internal fun getPlanGroupAndType(
        productId: String,
        currentStaffCount: Int
    ): Pair<PlanType, PlanGroupType> {
        // If two plan fields held the same ID, mapOf keeps the later entry.
        val planDetails = mapOf(
            pricingPlans.monthlySubscriptionV2 to Pair(
                PlanType.MONTHLY,
                PlanGroupType.PREMIUM
            ),
            pricingPlans.yearlySubscriptionV2 to Pair(
                PlanType.ANNUAL,
                PlanGroupType.PREMIUM
            ),
            pricingPlans.monthlySubscriptionV2Pro to Pair(
                PlanType.MONTHLY,
                PlanGroupType.PRO
            ),
            pricingPlans.yearlySubscriptionV2Pro to Pair(
                PlanType.ANNUAL,
                PlanGroupType.PRO
            ),
            pricingPlans.monthlySubscriptionV2ProPlus to Pair(
                PlanType.MONTHLY,
                PlanGroupType.PRO_PLUS
            ),
            pricingPlans.yearlySubscriptionV2ProPlus to Pair(
                PlanType.ANNUAL,
                PlanGroupType.PRO_PLUS
            )
        )
        // An unknown ID falls back to ANNUAL, with the group chosen from the staff count.
        return planDetails[productId]
            ?: Pair(
                PlanType.ANNUAL,
                when (currentStaffCount) {
                    // A count of 1 gives PREMIUM, 2 to 4 gives PRO, and anything else, including 0
                    // and negative counts, gives PRO_PLUS.
                    1 -> PlanGroupType.PREMIUM
                    in 2..4 -> PlanGroupType.PRO
                    else -> PlanGroupType.PRO_PLUS
                }
            )
    }

    internal fun getPlanGroupTypeForIndex(index: Int, staffCount: Int): PlanGroupType {
        return when {
            // With more than one staff member, the title list has no premium entry, so index 0
            // maps to PRO; any index past the known entries maps to PRO_PLUS.
            staffCount > 1 -> when (index) {
                0 -> PlanGroupType.PRO
                else -> PlanGroupType.PRO_PLUS
            }

            else -> when (index) {
                0 -> PlanGroupType.PREMIUM
                1 -> PlanGroupType.PRO
                else -> PlanGroupType.PRO_PLUS
            }
        }
    }

    /**
     * For example, an iOS source, the description "Pro Monthly", the type "Monthly" and an active
     * status give "Pro - Monthly iOS" followed by the fixed parenthesized suffix.
     */
    fun mapPlanName(
        source: String?,
        description: String?,
        planType: String?,
        planStatus: String?
    ): String {
        val cleanedDescription = parseDescription(description, planType, planStatus)
        // A plan that resolves to Free gets no platform name, whatever the source is.
        val platformName = if (cleanedDescription.equals("Free", ignoreCase = true)) {
            ""
        } else {
            when {
                // The source is matched against the PurchasePlatform sources, ignoring case; an
                // unmatched or null source adds no platform name.
                source.equals(PurchasePlatform.MobilePurchaseiOS.source, ignoreCase = true) -> "iOS"
                source.equals(PurchasePlatform.MobilePurchaseAndroid.source, ignoreCase = true) -> "Android"
                else -> ""
            }
        }
        return buildString {
            append(cleanedDescription)
            if (platformName.isNotEmpty()) append(" ").append(platformName)
            // The suffix is appended unconditionally, including for Free plans.
            append(" (2025)")
        }
    }

    /**
     * Processes the description string by removing "Monthly" and "Annual",
     * trimming extra spaces, and handling edge cases.
     */
    private fun parseDescription(
        desc: String?,
        planType: String?,
        planStatus: String?
    ): String {
        // A cancelled status overrides the description and the type, so the name becomes "Free".
        if (planStatus.equals("cancel", ignoreCase = true)) {
            return "Free"
        }

        // The type "Yearly" is labelled "Annual"; any other or null type adds no suffix.
        val planSuffix = when {
            planType.equals("Monthly", ignoreCase = true) -> "Monthly"
            planType.equals("Yearly", ignoreCase = true) -> "Annual"
            else -> ""
        }


        // The words are removed wherever they appear, ignoring case, so "Pro Monthly" becomes
        // "Pro".
        val processedDescription = (desc ?: "")
            .replace("Monthly", "", true)
            .replace("Annual", "", true)
            .trim()

        // An empty description with the type "Yearly" gives "Annual", and when both the
        // description and the suffix are empty the result is "Free".
        return when {
            processedDescription.isNotBlank() && planSuffix.isNotBlank() ->
                "$processedDescription - $planSuffix"

            processedDescription.isNotBlank() -> processedDescription
            planSuffix.isNotBlank() -> planSuffix
            else -> "Free"
        }
    }

}
