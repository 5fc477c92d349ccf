/*
 * Runs a subscription upgrade screen: a swipeable carousel of feature pages above a three-tier
 * plan picker (Premium, Pro, Pro +), with a monthly card and a yearly card for each tier, all sold
 * through the Play Billing client. onCreate builds the billing client with this activity as
 * purchase listener, wires the views and posts setupPlanTabs. setupPlanTabs picks a default tier
 * from the staff count, and updatePlanPrices then fills both cards from the SKU list supplied
 * through setSkuDetailsList, storing the SKU each card buys. A card click starts a new purchase or
 * replaces the owned subscription. A successful result runs PurchaseVerifyTask, which posts the
 * purchase to the server, saves and acknowledges it, and then routes by the launch source.
 */
package com.obmelin.setmore.premiumupgrade.ui

import data.ContactRepository
import com.obmelin.setmore.database.CurrencyTable
import helper.Helper
import session.UserSession
import common.AppHelper
import config.RemoteConfigHolder
import base.BaseActivity
import network.ApiRequest
import api.ApiClient
import helpers.ActivityNavigator
import dialogs.DialogHelper
import analytics.AnalyticsTracker
import pages.PremiumPageFragment
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.InAppPurchaseDetailActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.obmelin.setmore.ui.RemoveStaffActivity

/**
 * Being its own PurchasesUpdatedListener means every result of a billing flow started here arrives
 * in onPurchasesUpdated.
 */
class AccountUpgradePremiumActivityNewDesign : BaseActivity(), PurchasesUpdatedListener {

    private lateinit var mContext : Context
    private lateinit var mRemoteConfig: FirebaseRemoteConfig
    private lateinit var mBillingClient: BillingClient
    private lateinit var mLaunchFromView: String
    val logTag: String = "AccountUpgradePremiumActivityNewDesign"
    /**
     * Tab positions of the Pro and Pro + tiers, which match the order setupPlanTabs adds tabs in
     * (Premium is 0); both the default-tab logic and updatePlanPrices compare against them.
     */
    private val proTabIndex = 1
    private val proPlusTabIndex = 2
    /**
     * SKU details for every tier, changed only through setSkuDetailsList; while it is null,
     * updatePlanPrices resets the cards but writes no prices.
     */
    private var mSkuDetailsList: List<SkuDetails>? = null
    /**
     * The SKUs the monthly and yearly cards buy. updatePlanPrices sets them for the shown tier,
     * and until a matching SKU is found they stay null, so purchaseMonthlyPlan and
     * purchaseYearlyPlan do nothing.
     */
    private var monthlySku: SkuDetails? = null
    private var yearlySku: SkuDetails? = null
    private lateinit var mAckPurchaseListener: AcknowledgePurchaseResponseListener
    /**
     * Subscriptions the account already owns; every decision in this class reads only the first
     * purchase and its first SKU.
     */
    private var mAlreadyPurchasedProductList: List<Purchase> = ArrayList<Purchase>()
    private var mAnalytics = AnalyticsTracker()
    private var mAnalyticsScreen: String = "PremiumUpgrade"

    /**
     * Backing map for findViewCached, keyed by view id.
     */
    private val mViewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Read-only access to lateinit fields; reading any of these before onCreate assigns them
     * throws UninitializedPropertyAccessException.
     */
    val billingClient: BillingClient get() = mBillingClient

    val context: Context get() = mContext

    val analytics: AnalyticsTracker get() = mAnalytics

    val launchFromView: String get() = mLaunchFromView

    val analyticsScreen: String get() = mAnalyticsScreen

    /**
     * Same list as mAlreadyPurchasedProductList; PurchaseVerifyTask reads it to report the
     * previous SKU to the server.
     */
    var ownedPurchases: List<Purchase>
        get() = mAlreadyPurchasedProductList
        set(value) {
            mAlreadyPurchasedProductList = value
        }

    /**
     * Stores the list without redrawing; the prices appear on the next updatePlanPrices call, for
     * example when a tier tab is selected.
     */
    fun setSkuDetailsList(skuDetailsList: List<SkuDetails>?) {
        mSkuDetailsList = skuDetailsList
    }

    /**
     * Find a view by id, caching the result
     */
    fun findViewCached(id: Int): View? {
        // Only non-null lookups are stored, so an id absent from the layout is searched again on
        // every call; callers cast the result with as, which throws if it is null.
        var view = mViewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                mViewCache[id] = view
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         setContentView(R.layout.activity_account_upgrade_premium_new_design)

        mContext = this
        mRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        // enablePendingPurchases lets purchases arrive in the pending state; acknowledgePurchase
        // acts only on PURCHASED ones.
        mBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        
        // The !! makes the launchFromView extra mandatory, and starting the screen without it
        // throws here. Its value later picks the default tier ("staff"), gates base-tier
        // purchases, tags analytics ("signup") and routes the post-purchase screen.
        mLaunchFromView = intent.getStringExtra("launchFromView")!!

        // Kept for the layoutId click, which moves focus back to the root view.
        var parentView: View = findViewById<View>(R.id.parent)

        val window = window
        window.statusBarColor = ContextCompat.getColor(this, R.color.atlantis)

        // Set up click listeners
        val ivClose = findViewCached(R.id.iv_close) as AppCompatImageView
        // The close icon and the removal button both go through closeScreen, the same exit dialog
        // and finish as the back key.
        ivClose.setOnClickListener { closeScreen(this) }

        val btnStartSetmoreRemovalId = findViewCached(R.id.btnStartSetmoreRemovalId) as TextView
        btnStartSetmoreRemovalId.setOnClickListener { closeScreen(this) }

        val layoutMonthlyId = findViewCached(R.id.layoutMonthlyId) as RelativeLayout
        // Each card buys whatever SKU updatePlanPrices last stored for it, so the purchase follows
        // the selected tier.
        layoutMonthlyId.setOnClickListener { purchaseMonthlyPlan(this) }

        val layoutYearlyId = findViewCached(R.id.layoutYearlyId) as RelativeLayout
        layoutYearlyId.setOnClickListener { purchaseYearlyPlan(this) }

        val layoutId = findViewCached(R.id.layoutId) as RelativeLayout
        layoutId.setOnClickListener { parentView.requestFocus() }

        // Listener for purchase acknowledgement results
        mAckPurchaseListener = AcknowledgePurchaseResponseListener { billingResult ->
            onAcknowledgeResult(this, billingResult)
        }

        // The connection is started only when the session reports not logged in, and the setup
        // listener receives this activity. Until the client is ready, launchPurchaseFlow shows the
        // not-ready toast instead of a billing flow.
        if (!UserSession.getInstance(context).isLoggedIn) {
            mBillingClient.startConnection(BillingSetupListener(this))
        }

        // loadFrom chooses the opening feature page and the landing analytics event; it defaults
        // to 0 when the extra is absent.
        val loadFrom = intent.getIntExtra("loadFrom", 0)

        // Set up ViewPager with the feature pages
        val adapter = TabPagerAdapter(supportFragmentManager)
        // Seven pages, indexed 0 to 6, line up with the loadFrom values that have an analytics
        // event below.
        for (i in 0..6) {
            adapter.addFragment("", PremiumPageFragment(i))
        }
        val viewPager = findViewCached(R.id.viewpager_premium_upgrade) as ViewPager
        viewPager.adapter = adapter

        val tabs = findViewCached(R.id.tab_dots) as TabLayout
        // Linking the dots to the pager comes first; the jump to the loadFrom page then scrolls
        // smoothly and the dots follow it.
        tabs.setupWithViewPager(findViewCached(R.id.viewpager_premium_upgrade) as ViewPager)
        (findViewCached(R.id.viewpager_premium_upgrade) as ViewPager).setCurrentItem(loadFrom, true)
        (findViewCached(R.id.tab_dots) as TabLayout).addOnTabSelectedListener(FeaturePageTabListener(this))

        // Set up the plan tabs once the container is laid out
        val carouselContainer = findViewCached(R.id.carousel_container) as LinearLayout
        // post queues setupPlanTabs on the UI thread, so it runs after onCreate returns; a card
        // tapped before then has no SKU and does nothing.
        carouselContainer.post { setupPlanTabs() }

        // Track screen view
        if (intent.getIntExtra("loadFrom", 0) == 0) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_Text_Reminder")
        } else if (intent.getIntExtra("loadFrom", 0) == 1) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_2_Way_Sync")
        } else if (intent.getIntExtra("loadFrom", 0) == 2) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_Online_Payments")
        } else if (intent.getIntExtra("loadFrom", 0) == 3) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_Text_RecurringAppt")
        } else if (intent.getIntExtra("loadFrom", 0) == 4) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_Text_RecurringClass")
        } else if (intent.getIntExtra("loadFrom", 0) == 5) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_Text_Branding")
        } else if (intent.getIntExtra("loadFrom", 0) == 6) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "PremiumLanding_Video_Meeting")
        }
    }


    /**
     * Any value other than "yearly" highlights the monthly card. It only adds highlighting,
     * because updatePlanPrices resets both cards before it calls this; the yearly branch also
     * hides the savings label.
     */
    private fun highlightPlanCard(plan: String) {

        if (plan == "yearly") {

            val selectedCardBg = ContextCompat.getDrawable(
                context, R.drawable.bg_home_setup_task_new_design
            )

            // Apply highlight to yearly card
            (findViewCached(R.id.layoutYearlyId) as RelativeLayout).background = selectedCardBg
            (findViewCached(R.id.txtYearlySubTitleId) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.tv_earlyBird) as TextView).visibility = View.INVISIBLE
        } else {

            val selectedCardBg = ContextCompat.getDrawable(
                context, R.drawable.bg_home_setup_task_new_design
            )

            // Apply highlight to monthly card
            (findViewCached(R.id.layoutMonthlyId) as RelativeLayout).background = selectedCardBg
            (findViewCached(R.id.txtMonthlySubTitleId) as TextView).visibility = View.VISIBLE

        }
    }

    /**
     * Update text color of tab titles based on selection
     */
    private fun setTabTextColors(position: Int, freeTab: TextView, proTab: TextView, proPlusTab: TextView) {
        // The selected tier's title turns white and the other two black; positions outside 0 to 2
        // leave all colours as they were.
        when (position) {
            0 -> {
                freeTab.setTextColor(ContextCompat.getColor(context, R.color.white))
                proTab.setTextColor(ContextCompat.getColor(context, R.color.black))
                proPlusTab.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            1 -> {
                proTab.setTextColor(ContextCompat.getColor(context, R.color.white))
                freeTab.setTextColor(ContextCompat.getColor(context, R.color.black))
                proPlusTab.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            2 -> {
                proPlusTab.setTextColor(ContextCompat.getColor(context, R.color.white))
                proTab.setTextColor(ContextCompat.getColor(context, R.color.black))
                freeTab.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }
    }

    /**
     * Format price with currency symbol
     */
    private fun formatPrice(currency: String, priceMicros: Long): String {
        // Html.fromHtml renders the symbol stored in CurrencyTable as characters, and integer
        // division turns micros into whole units, dropping the fraction: 9,990,000 micros becomes
        // the symbol followed by 9.
        return "" + Html.fromHtml(CurrencyTable(context).getCurrencySymbol(currency)) + priceMicros / 1000000
    }

    /**
     * Launch purchase flow for the selected plan
     */
    private fun launchPurchaseFlow(skuDetails: SkuDetails) {
        // If the first owned purchase already holds this SKU, only a success message is shown and
        // no billing flow starts; the analytics event at the end still fires.
        if (mAlreadyPurchasedProductList.isNotEmpty() && mAlreadyPurchasedProductList[0].skus.isNotEmpty() && mAlreadyPurchasedProductList[0].skus.contains(skuDetails.sku)) {
            showStatusMessage("Plan is already active", "success", "")
        } else if (billingClient.isReady) {
            // Replacement path: something is owned and its first SKU differs (ignoring case) from
            // the chosen one. The else branch runs when nothing is owned or the first purchase has
            // no SKUs.
            if (mAlreadyPurchasedProductList.isNotEmpty() && mAlreadyPurchasedProductList[0].skus.isNotEmpty() && !mAlreadyPurchasedProductList[0].skus[0].equals(skuDetails.sku, true)) {
                val flowParams: BillingFlowParams
                var isUpgrade = false

                // Tier order used for comparison: three monthly SKUs, then three yearly ones, each
                // in Premium, Pro, Pro + order.
                val skuList = arrayOf("setmore_premium_monthly_v2", "setmore_premium_monthly_v2_pro", "setmore_premium_monthly_v2_proplus" , "setmore_premium_yearly_v2", "setmore_premium_yearly_v2_pro" , "setmore_premium_yearly_v2_proplus")

                // indexOf gives -1 for a SKU missing from the array, which then compares below
                // every listed SKU.
                val oldItemIndex = skuList.indexOf(mAlreadyPurchasedProductList[0].skus[0])
                val newItemIndex = skuList.indexOf(skuDetails.sku)

                if (skuDetails.sku != "" && mAlreadyPurchasedProductList[0].skus[0] != "") {
                    // isUpgrade is true when the new index is not greater than the old one. Old
                    // yearly Pro (4) to new monthly Pro (1) gives compareValues -1, so true; the
                    // reverse gives 1, so false; equal indexes give 0, so true. It stays false
                    // when either SKU string is empty.
                    isUpgrade = compareValues(newItemIndex, oldItemIndex) != 1
                }

                // With isUpgrade set and the staff limit reached, the user is sent to
                // RemoveStaffActivity and this screen closes. No billing flow starts and the final
                // analytics event is skipped.
                if (isUpgrade && ActivityNavigator.isStaffLimitReached()) {
                    val intent = Intent(this, RemoveStaffActivity::class.java)
                    intent.putExtra("staff_limit_manage_staff", true)
                    intent.putExtra("purchase_source", "downgrade")
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_up_anim, R.anim.stay)
                    finish()
                    return
                }

                // The old purchase token tells the billing client to replace the owned
                // subscription instead of adding a second one; the proration mode is passed as the
                // constant shown.
                val updateParams: BillingFlowParams.SubscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(mAlreadyPurchasedProductList[0].purchaseToken)
                    .setReplaceSkusProrationMode(5)
                    .build()

                flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setSubscriptionUpdateParams(updateParams)
                    .build()
                billingClient.launchBillingFlow(this, flowParams)
            } else {

                // Only the Premium monthly and yearly SKUs go through
                // ActivityNavigator.launchIfNeeded. When it returns true, the screen closes
                // without billing and without the final analytics event.
                if (skuDetails.sku == "setmore_premium_monthly_v2" || skuDetails.sku == "setmore_premium_yearly_v2") {
                    if (ActivityNavigator.launchIfNeeded(
                            this, launchFromView
                        )
                    ) {
                        finish()
                        return
                    }
                }

                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()

                billingClient.launchBillingFlow(this, flowParams)
            }
        } else {
            Toast.makeText(context, "Client is not ready", Toast.LENGTH_SHORT).show()
        }

        // Reached by every branch that did not return, including the already-active and not-ready
        // cases, so it counts attempts rather than purchases.
        mAnalytics.trackEvent(context, "", mAnalyticsScreen, "premium_popup_triggered_" + skuDetails.sku)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        // An OK result with a list hands it to PurchaseVerifyTask for the server check, saving and
        // acknowledgement. An empty list makes the task fail inside its try, and the user sees the
        // failure message. Response codes other than the four handled here show nothing and record
        // nothing.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            val verifyTask = PurchaseVerifyTask()
            verifyTask.execute(list)

            // The analytics call indexes the first purchase and SKU, and any exception it throws
            // is swallowed, so the task already started still runs.
            try {
                if (launchFromView == "signup") {
                    mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_Signup - " + list[0].skus[0])
                } else {
                    mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_" + list[0].skus[0])
                }
            } catch (e: Exception) {
                // Ignore
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            showStatusMessage("Subscription Already owned with your Play Store Account", "failure", "")
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_already_owned")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_cancelled")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
            showStatusMessage("Subscription purchase is cancelled ", "failure", "")
            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_error")
        }
    }

    fun acknowledgePurchase(purchase: Purchase?) {
        // The !! means a null purchase throws. Pending or already acknowledged purchases are left
        // alone. PurchaseVerifyTask calls this only after the server confirms the purchase.
        if (purchase!!.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams: AcknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // The result goes to mAckPurchaseListener, which forwards it to
                // onAcknowledgeResult.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, mAckPurchaseListener)
            }
        }
    }

    /**
     * Every call first puts both cards back to the unselected look (subtitles hidden, savings
     * label visible, plain background), so highlighting from the previous tier never carries over.
     */
    fun updatePlanPrices(position: Int) {
        (findViewCached(R.id.txtYearlySubTitleId) as TextView).visibility = View.INVISIBLE
        (findViewCached(R.id.txtMonthlySubTitleId) as TextView).visibility = View.INVISIBLE
        (findViewCached(R.id.tv_earlyBird) as TextView).visibility = View.VISIBLE

        (findViewCached(R.id.layoutYearlyId) as RelativeLayout).background =
            ContextCompat.getDrawable(context, R.drawable.bg_home_setup_value_based_task_new_design)
        (findViewCached(R.id.layoutMonthlyId) as RelativeLayout).background =
            ContextCompat.getDrawable(context, R.drawable.bg_home_setup_value_based_task_new_design)

        // The first SKU of the first owned purchase; while nothing is owned it stays empty and
        // matches no tier SKU, so no card is highlighted.
        var existingPurchase: String = ""
        if (mAlreadyPurchasedProductList.isNotEmpty()) {
            existingPurchase = mAlreadyPurchasedProductList[0].skus[0]
        }

        // Each SKU in the list is checked against the two SKUs of the selected tier. If a tier's
        // SKU is missing from the list, monthlySku or yearlySku keeps the value set for an earlier
        // tier, and the card text is left as it was.
        if (mSkuDetailsList != null) {
            for (skuDetails in mSkuDetailsList!!) {
                when {
                    // Premium tier: both cards are priced from the base monthly and yearly SKUs.
                    position == 0 -> {

                        if (skuDetails.sku == "setmore_premium_monthly_v2") {
                            monthlySku = skuDetails

                            (findViewCached(R.id.txtMonthlyTitleId) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + "/month"

                            (findViewCached(R.id.tv_monthPriceID) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + " / mo"

                            if (existingPurchase == "setmore_premium_monthly_v2") {
                                highlightPlanCard("monthly")

                            }
                        } else if (skuDetails.sku == "setmore_premium_yearly_v2") {
                            // The yearly card shows the full yearly price and a monthly
                            // equivalent, found by dividing micros by 12 before formatting:
                            // 119,990,000 micros / 12 = 9,999,166, shown as the symbol followed by
                            // 9 / mo.
                            yearlySku = skuDetails

                            (findViewCached(R.id.txtYearlyTitleId) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + "/year"

                            (findViewCached(R.id.tv_monthYearly) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros / 12) + " / mo"


                            if (existingPurchase == "setmore_premium_yearly_v2") {
                                highlightPlanCard("yearly")

                            }
                        }
                        (findViewCached(R.id.tv_earlyBird) as TextView).text = "Save 25%"
                    }
                    // Pro tier: the same card updates, using the Pro SKUs.
                    position == proTabIndex -> {
                        // Update text based on selected plan

                        if (skuDetails.sku == "setmore_premium_monthly_v2_pro") {
                            monthlySku = skuDetails

                            (findViewCached(R.id.txtMonthlyTitleId) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + "/month"

                            (findViewCached(R.id.tv_monthPriceID) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + " / mo"

                            if (existingPurchase == "setmore_premium_monthly_v2_pro") {
                                highlightPlanCard("monthly")

                            }
                        } else if (skuDetails.sku == "setmore_premium_yearly_v2_pro") {
                            yearlySku = skuDetails

                            (findViewCached(R.id.txtYearlyTitleId) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + "/year"

                            (findViewCached(R.id.tv_monthYearly) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros / 12) + " / mo"


                            if (existingPurchase == "setmore_premium_yearly_v2_pro") {
                                highlightPlanCard("yearly")

                            }
                        }
                        (findViewCached(R.id.tv_earlyBird) as TextView).text = "Save 44%"
                    }
                    // Pro + tier: the same card updates, using the Pro + SKUs. The savings label
                    // text is fixed per tier and is rewritten on every loop pass.
                    position == proPlusTabIndex -> {

                        if (skuDetails.sku == "setmore_premium_monthly_v2_proplus") {
                            monthlySku = skuDetails

                            (findViewCached(R.id.txtMonthlyTitleId) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + "/month"

                            (findViewCached(R.id.tv_monthPriceID) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + " / mo"

                            if (existingPurchase == "setmore_premium_monthly_v2_proplus") {
                                highlightPlanCard("monthly")

                            }
                        } else if (skuDetails.sku == "setmore_premium_yearly_v2_proplus") {
                            yearlySku = skuDetails

                            (findViewCached(R.id.txtYearlyTitleId) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros) + "/year"

                            (findViewCached(R.id.tv_monthYearly) as TextView).text =
                                formatPrice(skuDetails.priceCurrencyCode, skuDetails.priceAmountMicros / 12) + " / mo"


                            if (existingPurchase == "setmore_premium_yearly_v2_proplus") {
                                highlightPlanCard("yearly")

                            }
                        }
                        (findViewCached(R.id.tv_earlyBird) as TextView).text = "Save 46%"
                    }
                }
            }
        }
    }

    /**
     * Set up tabs for different user limitations
     */
    fun setupPlanTabs() {
        // Builds the three tier tabs, chooses the default tier, paints it, and only then attaches
        // the selection listener, so the first selection does not play the price animation.
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        
        // Inflate custom views for each tab
        val freeTabView = inflater.inflate(R.layout.item_custom_tab_premium, null)
        // All three tabs inflate the same layout with no parent; each one keeps its own title
        // TextView, which setTabTextColors later recolours.
        val planName = freeTabView.findViewById<TextView>(R.id.tab_text)

        val proTabView = inflater.inflate(R.layout.item_custom_tab_premium, null)
        val planName2 = proTabView.findViewById<TextView>(R.id.tab_text)

        val proPlusTabView = inflater.inflate(R.layout.item_custom_tab_premium, null)
        val planName3 = proPlusTabView.findViewById<TextView>(R.id.tab_text)

        // Set tab names with user limits
        planName.text = "Premium\n1 user"
        (findViewCached(R.id.tab_layout) as TabLayout).addTab((findViewCached(R.id.tab_layout) as TabLayout).newTab().apply {
            this.customView = freeTabView
        })
        
        planName2.text = "Pro\n2-4 users"
        (findViewCached(R.id.tab_layout) as TabLayout).addTab((findViewCached(R.id.tab_layout) as TabLayout).newTab().apply {
            this.customView = proTabView
        })
        
        planName3.text = "Pro +\n5-6 users"
        (findViewCached(R.id.tab_layout) as TabLayout).addTab((findViewCached(R.id.tab_layout) as TabLayout).newTab().apply {
            this.customView = proPlusTabView
        })
        
        // Initialize with source-based default selection
        var defaultTabIndex = 0 // Default to Premium
        // paidUsers is the staff count, less one when the session is the default staff account.
        // For example, 5 staff with a default account gives 4.
        var paidUsers: Int = ContactRepository(context).staffCount
        if (UserSession.getInstance(context).isDefaultStaffAccount) {
            paidUsers -= 1
        }
        // For a pro user, 1 to 3 paid users selects Pro and more than 3 selects Pro +; 0 or fewer
        // stays on Premium. With 4 paid users a pro user lands on Pro +.
        if (ActivityNavigator.isProUser()) {

            if (paidUsers in 1..3) {
                defaultTabIndex = proTabIndex
            } else if (paidUsers > 3) {
                defaultTabIndex = proPlusTabIndex
            }
        } else {

            // For a non-pro user, the "staff" launch source always selects Pro +. Otherwise 1 paid
            // user keeps Premium, 2 to 4 selects Pro, and more than 4 selects Pro +; so 4 paid
            // users land on Pro here.
            if (launchFromView == "staff") {
                defaultTabIndex = proPlusTabIndex
            } else if (paidUsers == 1) {

            } else if (paidUsers in 2..4) {
                defaultTabIndex = proTabIndex
            } else if (paidUsers > 4) {
                defaultTabIndex = proPlusTabIndex
            }
        }

        
        (findViewCached(R.id.tab_layout) as TabLayout).getTabAt(defaultTabIndex)?.select()
        // The listener is not attached yet, so the colours and prices for the default tier must be
        // applied by hand.
        setTabTextColors(defaultTabIndex, planName, planName2, planName3)
        
        // Update price display based on default selection
        updatePlanPrices(defaultTabIndex)
        
        (findViewCached(R.id.tab_layout) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each later tier change replays the fade animation on all four price texts before
            // they are rewritten.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Load animations
                val fadeInUp: Animation = AnimationUtils.loadAnimation(this@AccountUpgradePremiumActivityNewDesign, R.anim.fade_in_up)

                // Apply animation to all price TextViews
                (findViewCached(R.id.txtYearlyTitleId) as TextView).startAnimation(fadeInUp)
                (findViewCached(R.id.tv_monthYearly) as TextView).startAnimation(fadeInUp)
                (findViewCached(R.id.txtMonthlyTitleId) as TextView).startAnimation(fadeInUp)
                (findViewCached(R.id.tv_monthPriceID) as TextView).startAnimation(fadeInUp)

                // Recolours the titles and reprices both cards, which also moves the SKUs the
                // cards will buy to the new tier.
                setTabTextColors(tab!!.position, planName, planName2, planName3)
                updatePlanPrices(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Back shows the exit dialog and closes the screen, the same as closeScreen.
     */
    override fun onBackPressed() {
        DialogHelper().exitScreen(this)
        finish()
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Routes status messages from this screen and its task through the shared dialog helper.
     */
    override fun showStatusMessage(text: String?, format: String?, arrow: String?) {
        DialogHelper().showStatusDialog(text, format, this, arrow)
    }

    /**
     * Posts a completed purchase to the server off the UI thread. It shows a progress overlay
     * while running and routes to the next screen only when the server confirms. Its result is a
     * Boolean carried as Any.
     */
    inner class PurchaseVerifyTask :
        AsyncTask<MutableList<Purchase>?, Any?, Any?>() {

        override fun doInBackground(vararg lPurchaseList: MutableList<Purchase>?): Any? {
            var purchaseComplete = false
            try {
                // Only the first purchase of the first list is sent; a null or empty list throws
                // here and the task returns false.
                val lPurchase = lPurchaseList[0]!![0]

                val lParamMap = HashMap<String, Any>()
                // A purchase without an order id is sent with an empty orderId.
                lParamMap["orderId"] = lPurchase.orderId ?: ""
                lParamMap["packageName"] = context.applicationContext.packageName
                lParamMap["productId"] = lPurchase.skus[0]
                lParamMap["purchaseToken"] = lPurchase.purchaseToken

                // When something was already owned, its first SKU goes along as productId_old, so
                // the server sees both sides of a plan replacement.
                if (ownedPurchases.isNotEmpty()) {
                    lParamMap["productId_old"] = ownedPurchases[0].skus[0]
                }
                val lDeviceMap = HashMap<String, Any>()
                // Device details are built as a separate map and nested as statusResponse inside
                // the request body.
                lDeviceMap["companyKey"] = UserSession.getInstance(context).companyKey

                // If the version lookup fails, versionName is simply left out and the request
                // still goes ahead.
                try {
                    val pInfo = context
                        .packageManager.getPackageInfo(context.packageName, 0)
                    val version = pInfo.versionName
                    lDeviceMap["versionName"] = version
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                lDeviceMap["device"] = Build.DEVICE
                lDeviceMap["statusCode"] = "0"

                val statusResponseJSON = Helper().constructJson(lDeviceMap)
                lParamMap["statusResponse"] = statusResponseJSON

                var lHttpHelper = ApiRequest()
                val paramsJSON = Helper().constructJson(lParamMap)
                lHttpHelper.body = paramsJSON
                // sendPurchase returns the request object with the server's reply in response.
                lHttpHelper = ApiClient(context).sendPurchase(lHttpHelper, false)

                val mapper = ObjectMapper()

                // An empty or missing reply returns false without any failure event.
                if (lHttpHelper.response != null && lHttpHelper.response != "") {
                    val lRes =
                        mapper.readValue(lHttpHelper.response, HashMap::class.java)

                    if (lRes.containsKey("response")) {
                        // Success needs response to be true and data.status to be true. A value
                        // that is not a Boolean throws ClassCastException, which the outer catch
                        // turns into false.
                        if (lRes["response"] as Boolean) {
                            @Suppress("UNCHECKED_CAST") val dataMap =
                                lRes["data"] as HashMap<Any, Any>?
                            if (dataMap != null && dataMap.containsKey("status")) {
                                // Order on success: save the subscription locally, record events,
                                // acknowledge with the billing client, then mark the task
                                // complete.
                                if (dataMap["status"] as Boolean) {
                                    val validator = AppHelper(context)
                                    validator.saveSubscription(
                                        lPurchase.skus[0]
                                    )
                                    mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_updatedToServer_" + lPurchase.skus[0])


                                    if (launchFromView == "signup") {
                                        mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_updatedToServer_Signup_" + lPurchase.skus[0])
                                    }
                                    acknowledgePurchase(lPurchase)
                                    purchaseComplete = true
                                }
                            }
                        } else {
                            mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_failed - " + lPurchase.skus[0])
                        }
                    } else {
                        mAnalytics.trackEvent(context, "", mAnalyticsScreen, "Subscription_purchased_failed - " + lPurchase.skus[0])
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
            return purchaseComplete
        }

        /**
         * Runs on the UI thread before doInBackground, covering the screen while the request is in
         * flight.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            val progressBar: RelativeLayout = findViewCached(R.id.pb_mng_premium_upgrade) as RelativeLayout
            progressBar.visibility = View.VISIBLE
        }

        @Suppress("DEPRECATION")
        override fun onPostExecute(result: Any?) {
            // doInBackground always returns a Boolean, so this cast holds.
            val purchaseComplete = result as Boolean
            super.onPostExecute(purchaseComplete)
            val progressBar: RelativeLayout = findViewCached(R.id.pb_mng_premium_upgrade) as RelativeLayout
            progressBar.visibility = View.GONE
            if (purchaseComplete) {
                // "staff" broadcasts a local removestaff intent with fromStaff set and closes. The
                // second named source shows a string-resource message and closes after a delay.
                // Every other source opens InAppPurchaseDetailActivity and closes.
                if (launchFromView == "staff") {
                    val localIntent = Intent("com.obmelin.setmore.removestaff")
                    localIntent.putExtra("fromStaff", true)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
                    this@AccountUpgradePremiumActivityNewDesign.finish()
                } else if (launchFromView == "zoom") {
                    showStatusMessage(
                        context.getString(R.string.zoom_info), "success", "edit"
                    )
                    // The Handler is created on the UI thread here, so finish runs there after
                    // 3000 ms, leaving the message on screen until then.
                    val handler = Handler()
                    handler.postDelayed({
                        finish()
                    }, 3000)
                } else {
                    val in_apd = Intent(
                        this@AccountUpgradePremiumActivityNewDesign,
                        InAppPurchaseDetailActivity::class.java
                    )
                    startActivity(in_apd)
                    this@AccountUpgradePremiumActivityNewDesign.finish()
                }
            } else {
                // Shown for every false result: server refusal, an empty reply, or any exception
                // in doInBackground.
                showStatusMessage(
                    "Upgrading your Account failed!", "failure", ""
                )
            }
        }
    }

    /**
     * ViewPager adapter for the premium feature pages
     */
    class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Holds the feature pages in insertion order; getItem and getPageTitle index straight into
         * this list.
         */
        private val pages = ArrayList<Pair<String, Fragment>>()

        fun addFragment(title: String?, newFragment: Fragment) {
            pages.add(Pair("", newFragment))
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getItem(position: Int): Fragment {
            return pages[position].second
        }

        override fun getPageTitle(position: Int): CharSequence {
            return pages[position].first
        }
    }

    companion object {
        /**
         * The card handlers do nothing until updatePlanPrices has stored a SKU for the card.
         */
        private fun purchaseYearlyPlan(activity: AccountUpgradePremiumActivityNewDesign) {
            if (activity.yearlySku != null) {
                activity.launchPurchaseFlow(activity.yearlySku!!)
            }
        }

        private fun purchaseMonthlyPlan(activity: AccountUpgradePremiumActivityNewDesign) {
            if (activity.monthlySku != null) {
                activity.launchPurchaseFlow(activity.monthlySku!!)
            }
        }

        /**
         * Shared exit path: the exit dialog from DialogHelper, then finish.
         */
        private fun closeScreen(activity: AccountUpgradePremiumActivityNewDesign) {
            DialogHelper().exitScreen(activity)
            activity.finish()
        }

        private fun onAcknowledgeResult(
            activity: AccountUpgradePremiumActivityNewDesign,
            billingResult: BillingResult
        ) {
            // Only a successful acknowledgement refreshes the owned subscriptions, handing the
            // activity to PurchasesQueryListener; failures are ignored.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                activity.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, PurchasesQueryListener(activity))
            }
        }
    }
}
