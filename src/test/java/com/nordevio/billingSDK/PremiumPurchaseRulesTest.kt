/*
 * Drives AccountPremiumViewModel with a BillingClient whose purchases come from StandInStore. A
 * RecordingRepository captures every plan update the view model sends. setUp clears StandInStore
 * and initialises BillingPreference and Helper with the four product ids in plans. tearDown clears
 * StandInStore again so purchases added by one test do not reach the next. The tests cover
 * restore, upgrade-screen pricing and the grade between two products.
 */
package com.nordevio.billingSDK

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInStore
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.billingSDK.enums.Grade
import com.nordevio.billingSDK.listner.PurchaseUpdateListener
import com.nordevio.billingSDK.premiumUpgrade.data.jdo.request.PremiumPlanRequest
import com.nordevio.billingSDK.premiumUpgrade.domain.repository.PremiumPlanRepository
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.GetBillingDetailsUseCase
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.PremiumPurchaseEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.UpdatePremiumStatusUseCase
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModel
import com.nordevio.billingSDK.utils.BillingConfig
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.Helper
import com.nordevio.billingSDK.utils.PricingPlans
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumPurchaseRulesTest {

    /**
     * Four product ids spanning tiers and periods. The grade test compares pairs of them, and the
     * restore test's purchase uses "pro_monthly".
     */
    private val plans = PricingPlans(
        monthlySubscriptionV2 = "premium_monthly",
        monthlySubscriptionV2Pro = "pro_monthly",
        yearlySubscriptionV2Pro = "pro_yearly",
        yearlySubscriptionV2ProPlus = "proplus_yearly",
    )

    /** Records what the app would send to its billing server. */
    private class RecordingRepository : PremiumPlanRepository {
        // Collects every request passed to updatePremiumPlanDetails, in order. The restore test
        // asserts that it stays empty, or holds exactly one request.
        val sent = mutableListOf<PremiumPlanRequest>()
        // Always reports true and always accepts feedback, so the recorded updates are what tell
        // the test's outcomes apart.
        override suspend fun getPurchasedPlanDetails(showFreeTrial: Boolean) = true
        override suspend fun sendDowngradeFeedback(feedback: String) = Result.success(Unit)
        override suspend fun updatePremiumPlanDetails(premiumPlanRequest: PremiumPlanRequest): Boolean {
            sent += premiumPlanRequest
            return true
        }
    }

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        StandInStore.clear()
        BillingPreference.initPreferences(app)
        // Helper.getGradeType in the last test relies on this initialisation with plans.
        Helper.initialize(app, plans)
    }

    @After
    fun tearDown() = StandInStore.clear()

    /** [screen] "" is the restore screen, as the factory builds it (no screen type). */
    private fun viewModel(repository: RecordingRepository, screen: String = ""): AccountPremiumViewModel {
        // One listener is shared by the client and the view model, so purchase updates from the
        // client reach the view model.
        val listener = PurchaseUpdateListener()
        val client = BillingClient.newBuilder(app).enablePendingPurchases().setListener(listener).build()
        return AccountPremiumViewModel(
            client, GetBillingDetailsUseCase(client), CommonsDatastore(app), screen, listener,
            BillingConfig("1.0", "app.test", false, plans, "android"),
            UpdatePremiumStatusUseCase(repository), CountryDtoList(),
        )
    }

    /**
     * Runs five rounds of idle plus a 20 ms sleep, about 100 ms in total, and checks no condition.
     */
    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun restoreGrantsPremiumOnlyForAPurchaseTheStoreReports() {
        // The store stand-in holds nothing: restoring prompts and tells the server nothing.
        val unpaid = RecordingRepository()
        // The store holds no purchase here, so restore ends in a prompt with no success and no
        // request sent.
        val first = viewModel(unpaid)
        first.onEvent(PremiumPurchaseEvents.OnRestorePurchase(true))
        settle()
        assertTrue(first.uiState.value.showPrompt)
        assertFalse(first.uiState.value.purchaseUpdatedSuccess)
        assertTrue(unpaid.sent.isEmpty())

        // A purchase put in the store by this test is what restoring hands to the server.
        StandInStore.purchases += Purchase(listOf("pro_monthly"), "token-1", "order-1")
        val paid = RecordingRepository()
        // A new view model is built after the purchase is added, so its restore finds the
        // purchase. The single request sent carries that purchase's token and product id.
        val second = viewModel(paid)
        second.onEvent(PremiumPurchaseEvents.OnRestorePurchase(true))
        settle()
        assertTrue(second.uiState.value.purchaseUpdatedSuccess)
        assertEquals("token-1", paid.sent.single().purchaseToken)
        assertEquals("pro_monthly", paid.sent.single().productId)
    }

    @Test
    fun theUpgradeScreenPricesTheStoresPlansOfTheChosenGroup() {
        // The test settles before choosing a group, so the plans load first.
        val upgrade = viewModel(RecordingRepository(), "PlanUpgrade")
        settle()
        // With the PRO group chosen, monthly is $25 and annual is $225. Twelve months at $25 cost
        // $300, and $300 − $225 = $75 saved, which is 75/300 = 25%.
        upgrade.onEvent(PremiumPurchaseEvents.OnUpdatePLanGroupType(PlanGroupType.PRO))
        val state = upgrade.uiState.value
        assertEquals(listOf("\$25", "\$225", "25%"),
            listOf(state.selectedMonthlyPlanDetails?.displayPrice, state.selectedAnnualPlanDetails?.displayPrice, state.selectedAnnualPlanDetails?.savingOnAnnualPlan))
        // The subscribe button is enabled once a group with prices is selected.
        assertTrue(state.isSubscribeButtonEnabled)
        // the free account's trial offer: the plan's price is due when the trial's 14 days from today are over
        assertEquals(LocalDate.now().plusDays(14).format(DateTimeFormatter.ofPattern("dd MMM yyyy")), state.trialPlanEndDate)
    }

    @Test
    fun gradeFollowsTierAndPeriod() {
        // An empty current product is an Upgrade, and the same product again is RePurchased. A
        // change of period within one tier (pro_monthly to pro_yearly) is a Crossgrade. Moving to
        // a higher tier is an Upgrade and moving to a lower one is a Downgrade, whatever the
        // period.
        assertEquals(Grade.Upgrade, Helper.getGradeType("", "pro_monthly"))
        assertEquals(Grade.RePurchased, Helper.getGradeType("pro_monthly", "pro_monthly"))
        assertEquals(Grade.Crossgrade, Helper.getGradeType("pro_monthly", "pro_yearly"))
        assertEquals(Grade.Upgrade, Helper.getGradeType("premium_monthly", "proplus_yearly"))
        assertEquals(Grade.Downgrade, Helper.getGradeType("proplus_yearly", "pro_monthly"))
    }
}
