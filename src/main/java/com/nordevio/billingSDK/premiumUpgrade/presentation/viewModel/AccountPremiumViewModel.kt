/*
 * Keeps all screen state in one StateFlow of PremiumUpgradeState, always replaced through copy
 * inside update. One-off navigation and subscribe events go out through two SharedFlows with no
 * replay and no buffer, so an event emitted while nothing collects is dropped. The init block
 * reads the account info, loads plans for the upgrade screen, and collects the store's purchase
 * updates. Plan selections recompute derived values through refreshPlanConfig. A store purchase or
 * a restore goes through updatePremiumStatus, which reports to the server and emits
 * MyPurchaseScreen on success.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.billingSDK.listner.PurchaseUpdateFlowListener
import com.nordevio.billingSDK.premiumUpgrade.domain.enums.PremiumPlan
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen.AccountPremium
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PremiumUpgradeState
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.GetBillingDetailsUseCase
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.PremiumPurchaseEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.UpdatePremiumStatusUseCase
import com.nordevio.billingSDK.utils.AnalyticsEventHelper
import com.nordevio.billingSDK.utils.BillingConfig
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.BillingSDKLog
import com.nordevio.billingSDK.utils.Helper
import com.nordevio.billingSDK.utils.Helper.mapToPlanConfig
import com.nordevio.billingSDK.utils.Helper.toAccountPremiumInfo
import com.nordevio.billingSDK.utils.Helper.toPlanDetails
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Holds the premium upgrade and restore screens: the store's plans and the account's purchase,
 * the plan the user picks, the purchase flow and the server update that follows a purchase.
 * Premium is granted only from a purchase the store reports.
 */
class AccountPremiumViewModel(
    val billingClient: BillingClient,
    private val getBillingDetailsUseCase: GetBillingDetailsUseCase,
    private val dataStore: CommonsDatastore,
    screenType: String,
    private val purchaseUpdateListener: PurchaseUpdateFlowListener,
    private val billingConfig: BillingConfig,
    private val updatePremiumStatusUseCase: UpdatePremiumStatusUseCase,
    private val countryDtoList: CountryDtoList,
) : ViewModel() {

    /**
     * trialPlanEndDate starts empty and is filled once init has read the datastore.
     */
    private val _uiState = MutableStateFlow(PremiumUpgradeState(screenType = screenType, trialPlanEndDate = ""))
    val uiState: StateFlow<PremiumUpgradeState> = _uiState.asStateFlow()

    /**
     * No replay, so a screen that starts collecting later does not receive earlier events.
     */
    private val _navigationEvent = MutableSharedFlow<AccountPremium.NavigationEvent>()
    val navigationEvent: SharedFlow<AccountPremium.NavigationEvent> = _navigationEvent

    private val _subscribeEvent = MutableSharedFlow<AccountPremium.SubscribeEvent>()
    val subscribeEvent: SharedFlow<AccountPremium.SubscribeEvent> = _subscribeEvent

    init {
        viewModelScope.launch {
            // Takes only the first emission, so later datastore changes never reach this state.
            val info = dataStore.getDatastoreInstance().first().toAccountPremiumInfo()
            val renewal = dataStore.getDatastoreInstance().first().subscriptionRenewalDateLong
            _uiState.update {
                it.copy(
                    currentStaffCount = info.currentStaffCount,
                    planGroupTabHeaders = info.planGroupTabHeaders,
                    selectedPlanGroupType = info.planGroupType,
                    userEmail = info.userEmail,
                    isDefaultStaffEnabled = info.isDefaultStaffEnabled,
                    oldPlanId = info.oldPlanId,
                    isFreeTrial = info.isFreeTrial,
                    // with no subscription the free trial's offer starts today: its price is due once the trial's days are over
                    trialPlanEndDate = Helper.convertLongToDate(if (renewal > 0) renewal else System.currentTimeMillis() + TimeUnit.DAYS.toMillis(FREE_TRIAL_DAYS)),
                )
            }
            // the restore screen (no screen type) lists no plans; the upgrade screen lists them whatever opened it
            if (screenType.isNotEmpty()) loadPlans()
        }
        // Runs for the view model's whole lifetime, alongside the first coroutine. Updates without
        // a billing result are skipped, and on OK only the first purchase in the list is handled.
        viewModelScope.launch {
            purchaseUpdateListener.purchaseFlow.collect { update ->
                val result = update.billingResult ?: return@collect
                // Any response code other than OK leaves the state untouched.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    update.purchases.firstOrNull()?.let { updatePremiumStatus(it) }
                }
            }
        }
    }

    /**
     * Wraps the store query with isLoading. The first purchase found becomes the active purchase,
     * and each product's plan details are built against it. refreshPlanConfig must run after
     * planDetailsList is stored, because it maps from the state.
     */
    private suspend fun loadPlans() {
        _uiState.update { it.copy(isLoading = true) }
        val details = getBillingDetailsUseCase(PremiumPlan.PlanUpgrade)
        val activePurchase = details.purchases.firstOrNull()
        val plans = details.products.map { it.toPlanDetails(countryDtoList, activePurchase) }
        _uiState.update { it.copy(isLoading = false, activePurchase = activePurchase, planDetailsList = plans) }
        refreshPlanConfig()
    }

    /**
     * Recomputes from the whole current state inside update. It therefore has to run after any
     * change to the selected plan type, the plan group or the plan list.
     */
    private fun refreshPlanConfig() {
        _uiState.update { state ->
            val config = state.mapToPlanConfig(billingConfig)
            state.copy(
                selectedMonthlyPlanDetails = config.monthlyPlanDetails,
                selectedAnnualPlanDetails = config.annualPlanDetails,
                selectedPlanForSubscribe = config.selectedPlanForSubscribe,
                maxSeatCount = config.maxSeatCount,
                isSubscribeButtonEnabled = config.isSubscribeButtonEnable,
            )
        }
    }

    /**
     * Selection events make two separate updates: first the field, then the recomputed config. A
     * collector can briefly see the new selection with the old config.
     */
    fun onEvent(event: PremiumPurchaseEvents) {
        when (event) {
            is PremiumPurchaseEvents.ChangePromptVisibility -> _uiState.update { it.copy(showPrompt = event.show) }
            is PremiumPurchaseEvents.OnPlanSelection -> {
                _uiState.update { it.copy(selectedPlanType = event.planDetails.planType) }
                refreshPlanConfig()
            }
            is PremiumPurchaseEvents.OnUpdatePLanGroupType -> {
                _uiState.update { it.copy(selectedPlanGroupType = event.planGroupType) }
                refreshPlanConfig()
            }
            is PremiumPurchaseEvents.OnRestorePurchase -> if (event.restorePurchase) restorePurchase()
        }
    }

    /** Asks the store for the account's purchase; with none, the screen shows its prompt. */
    private fun restorePurchase() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, showSnackBar = true) }
            val purchase = getBillingDetailsUseCase(PremiumPlan.RestorePurchase).purchases.firstOrNull()
            // With no purchase, loading ends and the prompt opens. Otherwise updatePremiumStatus
            // clears the loading flag itself.
            if (purchase == null) {
                _uiState.update { it.copy(isLoading = false, showPrompt = true) }
            } else {
                updatePremiumStatus(purchase)
            }
        }
    }

    private suspend fun updatePremiumStatus(purchase: Purchase) {
        _uiState.update { it.copy(isLoading = true) }
        // An absent email is sent as an empty string.
        val result = updatePremiumStatusUseCase(purchase, billingConfig, _uiState.value.userEmail.orEmpty())
        BillingSDKLog.infoLog("AccountPremiumViewModel", "premium update: $result")
        // A failed Result counts as false. The screen then sees purchaseUpdatedSuccess false and
        // no navigation follows. The order id is stored either way.
        val success = result.getOrDefault(false)
        _uiState.update {
            it.copy(isLoading = false, purchaseUpdatedSuccess = success, purchasedOrderId = purchase.orderId)
        }
        // Emitted after the state update, so the success flag is already set when the screen
        // navigates.
        if (success) _navigationEvent.emit(AccountPremium.NavigationEvent.MyPurchaseScreen)
    }

    /**
     * Starts a purchase of the chosen plan. A plan with fewer seats than the account's staff sends
     * the user to remove staff first; an owned plan is replaced, charging the full price.
     */
    fun subscribe(productDetails: ProductDetails) {
        // A snapshot taken once. The coroutine below checks this snapshot, not any later state.
        val state = _uiState.value
        // Only the plan type is kept; the group returned beside it is discarded.
        val (planType, _) = Helper.getPlanGroupAndType(productDetails.productId, state.currentStaffCount)
        // Compares the active product id, or an empty one when there is no purchase, with the
        // product being bought.
        val grade = Helper.getGradeType(state.activePurchase?.products?.firstOrNull().orEmpty(), productDetails.productId)
        _uiState.update { it.copy(gradeType = grade, selectedPlanType = planType) }
        // Logged before the seat check, so a purchase that ends on the staff removal screen still
        // sends the plan event. The plan name comes from selectedPlanForSubscribe, not from
        // productDetails.
        trackAnalytics(isDismiss = false)
        viewModelScope.launch {
            // A max seat count of 0 skips this branch. For example, a max of 3 with 5 staff
            // redirects, while a max of 5 with 5 staff goes on to the purchase.
            if (state.maxSeatCount in 1 until state.currentStaffCount) {
                _navigationEvent.emit(AccountPremium.NavigationEvent.DeleteAccountScreen(
                    url = state.activePurchase?.products?.firstOrNull() ?: state.oldPlanId.orEmpty(),
                    primaryColor = productDetails.productId,
                    accentColor = state.maxSeatCount.toString(),
                ))
                return@launch
            }
            // Uses the first subscription offer's token, or an empty string when the product has
            // no offers.
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken.orEmpty())
                .build()
            // The account id comes from BillingPreference and is empty when it is not set.
            val builder = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(BillingPreference.accountId.orEmpty())
                .setProductDetailsParamsList(listOf(productParams))
            // Only an active purchase with a token turns this into a replacement of that
            // subscription.
            state.activePurchase?.purchaseToken?.let { token ->
                builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(token)
                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                        .build()
                )
            }
            // The screen, not this view model, launches the billing flow with these params.
            _subscribeEvent.emit(AccountPremium.SubscribeEvent.SubscribePlan(builder.build()))
        }
    }

    /** Sends the screen's analytics event: its dismiss event, or the chosen plan's event. */
    fun trackAnalytics(isDismiss: Boolean) {
        val state = _uiState.value
        AnalyticsEventHelper.trackGAEvent(
            isDismiss = isDismiss,
            planName = Helper.getPurchasedPlanName(state.selectedPlanForSubscribe?.productId.orEmpty()),
            screenType = state.screenType,
            isFreeTrial = state.isFreeTrial,
        )
    }

    /**
     * FREE_TRIAL_DAYS is used only for the trial end date when there is no renewal date.
     */
    private companion object {
        /** The free trial's length, as the screen names it (billing_due_today_14_days_free). */
        const val FREE_TRIAL_DAYS = 14L
    }

    override fun onCleared() {
        // The connection is closed here, after which this client would need to reconnect before it
        // could serve further calls.
        billingClient.endConnection()
        super.onCleared()
    }
}
