/*
 * Shows the premium upgrade screen: staff-tier tabs, monthly and yearly price boxes filled from
 * Play Billing product details, and a showcase pager. Tapping a box either starts a purchase or
 * replaces the current subscription. The fragment owns a BillingClient. Its purchase results reach
 * onPurchasesUpdated and are passed to AccountPremiumViewModel, which also receives the
 * acknowledge listener built here. Tab selection drives highlightPlanHeaders and loadPlans, which
 * keep currentScreenToLoad and maxStaffCount in step with the visible tier. The click handlers
 * read those two values to either launch billing or, when staff exceed the tier limit, request the
 * delete-staff page through the shared view model.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.BillingSdk
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.databinding.AccountPremiumUpgradeFragmentBinding
import com.nordevio.billingSDK.enums.BillingSentry
import com.nordevio.billingSDK.premiumUpgrade.domain.enums.PremiumPlan
import com.nordevio.billingSDK.premiumUpgrade.presentation.adapter.ViewPageAdapter
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components.BottomSheet
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.PremiumPurchaseEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModel
import com.nordevio.billingSDK.sharedViewModel.StaffLimitAccessSharedViewModel
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.BillingSDKDeepLink
import com.nordevio.billingSDK.utils.BillingSDKLog
import com.nordevio.billingSDK.utils.BillingServiceLocator
import com.nordevio.billingSDK.utils.Helper
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import io.sentry.SentryLevel
import kotlinx.coroutines.launch

/**
 * The fragment implements PurchasesUpdatedListener, so the BillingClient built in onCreate reports
 * each purchase result straight to this instance's onPurchasesUpdated.
 */
class AccountPremiumFragment : Fragment(R.layout.account_premium_upgrade_fragment),
    PurchasesUpdatedListener {

    /**
     * This module tag goes with every Sentry message and breadcrumb sent from this fragment.
     */
    val sentryModuletagBilling = BillingSentry.Billing.baseValue

    /**
     * Navigation arguments. Only screenType is read: it picks the close icon, the showcase start
     * page, the analytics component, and whether the existing subscription is looked up when
     * choosing the first tier.
     */
    private val accountPremiumFragmentArgs: AccountPremiumFragmentArgs by navArgs()

    /**
     * Seat limit of the tier on screen: 1, 4 or 6. It is set by loadPlansViewPager and
     * highlightPlanHeaders, compared with lStaffCount before any purchase, and sent as a string
     * with the completed purchase event.
     */
    var maxStaffCount: Int = 0
    /**
     * Read once when the fragment is constructed. It supplies the pricingPlans product ids and the
     * packageName and versionName sent with a finished purchase.
     */
    private val billingConfig = BillingSdk.getBillingConfig()
    /**
     * Assigned in onCreate before anything else uses it. onDestroy ends its connection.
     */
    lateinit var mBillingClient: BillingClient
    /**
     * Backing field for view binding, assigned in onCreateView. The binding getter below throws if
     * it is read before that.
     */
    private var _binding: AccountPremiumUpgradeFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Label views taken from the custom tab layouts inflated in onViewCreated.
     * highlightPlanHeaders recolours them to mark the selected tier.
     */
    lateinit var proPlanName: TextView
    lateinit var proPlusPlanName: TextView
    lateinit var premiumPlanName: TextView
    /**
     * Constructed directly in onCreate with this fragment's BillingClient, repository and
     * acknowledge listener, so it lives exactly as long as this fragment instance.
     */
    lateinit var accountPremiumViewModel: AccountPremiumViewModel
    /**
     * Tier index currently shown: BASIC_PLAN, PRO_PLAN or PRO_PLUS_PLAN. The same value is passed
     * to loadPlans and to the OnSelectedPlan event.
     */
    var currentScreenToLoad: Int = 1
    /**
     * Tier indices 0, 1 and 2. They equal tab positions only when the basic tab exists, that is
     * when lStaffCount is 1; otherwise the tab listener adds one to the position.
     */
    private var BASIC_PLAN = 0
    private val PRO_PLAN = 1
    private val PRO_PLUS_PLAN = 2
    /**
     * First page of the showcase pager, which the view model resolves from screenType in
     * onViewCreated.
     */
    var viewPagerScreen: Int = 0
    /**
     * Product ids for each tier and period. They are matched against Play product details in
     * loadPlans and against the stored product id in loadPlansViewPager.
     */
    private val pricingPlans = billingConfig.pricingPlans
    /**
     * Handed to the view model constructor. Its callback receives the BillingResult of a purchase
     * acknowledgement.
     */
    lateinit var mAckPurchaseListener: AcknowledgePurchaseResponseListener
    /**
     * Staff count from the view model, refreshed in onCreate, onViewCreated and onResume. It
     * decides whether the basic tab is added, how tab positions map to tiers, and whether a box
     * tap buys or opens the delete-staff request.
     */
    private var lStaffCount : Int = 0
    /**
     * Created on first access by staffLimitAccessSharedViewModelInitializer. Only the over-limit
     * branches of the two box click handlers touch it.
     */
    private val staffLimitAccessSharedViewModel: StaffLimitAccessSharedViewModel by lazy {
        staffLimitAccessSharedViewModelInitializer()
    }

    override fun onResume() {
        super.onResume()
        // Re-read each time the screen returns to the foreground, so the next box tap compares the
        // current staff count against maxStaffCount.
        lStaffCount = accountPremiumViewModel.currentStaffCount.value
        BillingSDKLog.errorLog(tag = "AccountPremiumOnResume", message = "Staff Count $lStaffCount")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colours the status bar of the hosting activity's window with the cream_light resource.
        requireActivity().window.apply {
            statusBarColor =
                ContextCompat.getColor(requireContext(), R.color.cream_light)
        }
        // Pending purchases are enabled and this fragment is the listener, so every
        // launchBillingFlow outcome arrives in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(requireContext())
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The listener must exist before the view model because it is a constructor argument. Its
        // body reads accountPremiumViewModel only when it is invoked, by which time the assignment
        // below has run.
        mAckPurchaseListener = AcknowledgePurchaseResponseListener { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingSDKLog.errorLog(tag = "AccountPremium", message = "Purchase query")
                accountPremiumViewModel.queryPurchase(PremiumPlan.PlanUpgrade)
                val parameters = mapOf("purchase_mode" to "MobilePurchase-Android",
                    "grade" to accountPremiumViewModel.grade.name,
                    "receipt" to accountPremiumViewModel.purchasedOrderId)
                SentryHelper.captureMessage(BillingSentry.SubscriptionSuccessful.baseValue,sentryModuletagBilling,
                    additionInfo = parameters)
            } else {
                // Any response code other than OK is reported as a subscription failure, with the
                // numeric code as extra data.
                SentryHelper.captureMessage(BillingSentry.SubscriptionFailed.baseValue,sentryModuletagBilling,
                    additionInfo = mapOf("responseCode" to billingResult.responseCode.toString()))
            }
            // The response code is logged whichever branch ran.
            BillingSDKLog.errorLog(tag = "AccountPremium","Acknowledge billingResult ---- ${billingResult.responseCode}")

        }
        // The repository comes from the service locator. With the client and the listener it makes
        // up the view model's constructor arguments.
        val repository = BillingServiceLocator.providePremiumPlanRepository()
        accountPremiumViewModel =
            AccountPremiumViewModel(mBillingClient, repository, mAckPurchaseListener)
        // Opens the Play Billing connection for the upgrade flow. loadProducts refuses to launch a
        // flow while the client is not ready, so taps made before this completes only show a
        // toast.
        accountPremiumViewModel.startConnection(PremiumPlan.PlanUpgrade)
        // First staff count read, before any view exists. onViewCreated reads it again before it
        // builds the tabs.
        lStaffCount = accountPremiumViewModel.currentStaffCount.value
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false, because the fragment framework adds the returned
        // root to the container itself.
        _binding = AccountPremiumUpgradeFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Showcase page to open first, chosen by the view model from screenType. It is used at the
        // end of this method.
        viewPagerScreen = accountPremiumViewModel.getViewPagerScreen(accountPremiumFragmentArgs.screenType)
        // Design-system colours are converted to ARGB ints because these are classic Views, not
        // composables.
        binding.termAndCondition.setTextColor(Theme.color.text.accent.toArgb())
        binding.annualMonthlyPricing.setTextColor(Theme.color.text.accent.toArgb())
        binding.actualMonthlyPricing.setTextColor(Theme.color.text.accent.toArgb())
        binding.discountPercentage.background.setTint(Theme.color.background.caution.toArgb())
        binding.discountPercentage.setTextColor(Theme.color.text.onPrimary.toArgb())
        // The billing settings entry shows a back arrow and every other entry shows a close X.
        // screenType is compared here ignoring case.
        if (accountPremiumFragmentArgs.screenType.equals(
                other = "SettingsBilling",
                ignoreCase = true
            )
        ) {
            binding.close.setImageResource(R.drawable.ic_back_arrow_grey)
        } else {
            binding.close.setImageResource(R.drawable.ic_close_x)
        }
        // Three copies of one tab layout are inflated with no parent. Each becomes the custom view
        // of one tab, and only its planName label is kept in a field.
        val inflater = requireActivity().layoutInflater
        val normalPlanView = inflater.inflate(R.layout.premium_plan_name, null)
        premiumPlanName = normalPlanView.findViewById(R.id.planName)
        val proPlanView = inflater.inflate(R.layout.premium_plan_name, null)
        proPlanName = proPlanView.findViewById(R.id.planName)
        val proPlusView = inflater.inflate(R.layout.premium_plan_name, null)
        proPlusPlanName = proPlusView.findViewById(R.id.planName)
        // The staff count is read again right before tabs are built, because it decides whether
        // the basic tab is added.
        lStaffCount = accountPremiumViewModel.currentStaffCount.value
        BillingSDKLog.errorLog(tag = "AccountPremiumOnViewCreated", message = "Staff Count $lStaffCount")
        // This runs before the tabs below are added, so getTabAt returns null and no tab gets
        // selected. Headers, prices and the view model's selected tier are still set. The product
        // list observer further down runs this method again.
        loadPlansViewPager()

        // Close sends the dismiss event for the entry screen (the empty pair matches no plan name)
        // and navigates up.
        binding.close.setOnClickListener {
            updateGoogleAnalytics(dismiss = true, planName = Pair("", ""))
            findNavController().navigateUp()
        }

        // Yearly box. The annual product's plan name feeds analytics first. Then the seat check
        // decides between opening the delete-staff request and starting billing.
        binding.yearlyPlanBox.setOnClickListener {
            updateGoogleAnalytics(
                dismiss = false,
                planName = Helper.getPurchasedPlanName(accountPremiumViewModel.annualProductDetails.value?.productId?: "")
            )
            // Example: the Pro tier sets maxStaffCount to 4. With 5 staff this branch runs and no
            // purchase starts; with 4 staff the annual purchase proceeds.
            if (lStaffCount > maxStaffCount) {
                // The seat count passed on is one higher when the datastore reports the default
                // staff member as enabled. For Pro that gives "5" instead of "4".
                staffLimitAccessSharedViewModel.setMaxSeatCount(
                    if(accountPremiumViewModel.commonsDatastore?.isDefaultStaffEnabled == true){
                        (maxStaffCount + 1).toString()
                    }else {
                        maxStaffCount.toString()
                    })
                // The new plan is the first part of the pair Helper.getPurchasedPlanName returns
                // for the annual product id. An empty id is passed when no annual product details
                // are loaded.
                staffLimitAccessSharedViewModel.setNewPlan(
                    Helper.getPurchasedPlanName(accountPremiumViewModel.annualProductDetails.value?.productId ?: "").first
                )

                // The old plan is the current subscription's name when that name is non-blank.
                // Otherwise it is Helper.freePlanName, so an account with no stored product id
                // appears as free.
                staffLimitAccessSharedViewModel.setOldPlan(
                    if (Helper.getPurchasedPlanName(accountPremiumViewModel.commonsDatastore?.productId?: "").first.length > 0 && Helper.getPurchasedPlanName(accountPremiumViewModel.commonsDatastore?.productId ?: "").first.isNotBlank()) {
                        Helper.getPurchasedPlanName(accountPremiumViewModel.commonsDatastore?.productId?: "").first
                    }else{
                        Helper.freePlanName
                    }
                )
                // Sets the shared view model's flag asking for the delete-staff page. No purchase
                // is started on this path.
                staffLimitAccessSharedViewModel.showDeleteStaffPage(true)

            }else{
                // Within the limit, the annual product details go to the purchase path.
                annuallySubscriptionClicked()
            }
        }

        // The monthly box follows the yearly handler step for step, but reads
        // monthlyProductDetails instead of annualProductDetails.
        binding.monthlyPlanBox.setOnClickListener {
            updateGoogleAnalytics(
                dismiss = false,
                planName = Helper.getPurchasedPlanName(accountPremiumViewModel.monthlyProductDetails.value?.productId?: "")
            )

            // Same seat check as the yearly box: a staff count above the tier limit blocks the
            // purchase.
            if (lStaffCount > maxStaffCount) {
                staffLimitAccessSharedViewModel.setMaxSeatCount(
                    if(accountPremiumViewModel.commonsDatastore?.isDefaultStaffEnabled == true){
                        (maxStaffCount + 1).toString()
                    }else {
                        maxStaffCount.toString()
                    })
                // The new plan name comes from the monthly product id, or from an empty id when
                // the monthly details are not loaded.
                staffLimitAccessSharedViewModel.setNewPlan(
                    Helper.getPurchasedPlanName(accountPremiumViewModel.monthlyProductDetails.value?.productId ?: "").first
                )

                // The old plan falls back to Helper.freePlanName when the stored product id yields
                // a blank name.
                staffLimitAccessSharedViewModel.setOldPlan(
                    if (Helper.getPurchasedPlanName(accountPremiumViewModel.commonsDatastore?.productId ?: "").first.length > 0 && Helper.getPurchasedPlanName(accountPremiumViewModel.commonsDatastore?.productId ?: "").first.isNotBlank()) {
                        Helper.getPurchasedPlanName(accountPremiumViewModel.commonsDatastore?.productId ?: "").first
                    }else{
                        Helper.freePlanName
                    }
                )
                staffLimitAccessSharedViewModel.showDeleteStaffPage(true)
            }else{
                // Within the limit, the monthly product goes to the purchase path.
                monthLySubscriptionClicked()
            }
        }

        // The terms link opens through a deep link, using the shared navigation animation.
        binding.termAndCondition.setOnClickListener {
            findNavController().navigate(
                BillingSDKDeepLink.getTermsAndConditionsFragmentDeepLink("Terms And Conditions"),
                DeeplinkAnimation.navOptions
            )
        }

        // A Compose overlay on top of the classic layout. It shows a spinner while work is in
        // progress, hosts the details bottom sheet, and navigates away once a purchase completes.
        binding.composeLoader.setContent() {
            // Sheet state and coroutine scope are remembered so they survive recomposition. The
            // click listener below captures both.
            val modalBottomSheetState= rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            val coroutineScope = rememberCoroutineScope()
            // The spinner shows only while isProgressBar is exactly true; a null value counts as
            // false.
            if (accountPremiumViewModel.isProgressBar.value == true) {
                ComposeProgressBar.CircularProgressBar(message = "")

            }
            // After a finished purchase, the premium screens are popped from the nav stack and the
            // detail page is opened.
            if (accountPremiumViewModel.isPurchaseDone.value == true) {
                clearFragmentsFromBackStack()
                findNavController().navigate(
                    BillingSDKDeepLink.getPremiumDetailPageFragmentDeepLink(),
                    DeeplinkAnimation.navOptions
                )
                // Resetting the flag through an event stops the next recomposition from popping
                // and navigating a second time.
                accountPremiumViewModel.onEvent(
                    PremiumPurchaseEvents.IsPurchaseDone(
                        false
                    )
                )
            }

            // The bottom sheet stays in the composition but hidden until the details text is
            // tapped.
            BottomSheet(sheetState=modalBottomSheetState)
            // The listener is reassigned on each recomposition. show() is a suspend call, which is
            // why it runs in a launch on the remembered scope.
            binding.detailTextView.setOnClickListener {
                coroutineScope.launch {
                    modalBottomSheetState.show()
                }
            }

        }
        // The basic tab exists only for a single-staff account. Tabs are therefore either [basic,
        // pro, pro plus] or [pro, pro plus], and loadPlansViewPager shifts indices to match.
        if (lStaffCount == 1) {
            premiumPlanName.setText(getString(R.string.billing_premium_user))
            binding.tablayout.addTab(binding.tablayout.newTab().setCustomView(normalPlanView))
        }
        // The Pro and Pro Plus tabs are always added, in that order after the optional basic tab.
        proPlanName.setText(getString(R.string.billing_premium_pro_2_4_users))
        binding.tablayout.addTab(binding.tablayout.newTab().setCustomView(proPlanView))
        proPlusPlanName.setText(getString(R.string.billing_premium_pro_5_6_users))
        binding.tablayout.addTab(binding.tablayout.newTab().setCustomView(proPlusView))
        // Each new product list reruns the tier setup, so prices fill in once Play returns product
        // details and a tab is selected now that the tabs exist.
        accountPremiumViewModel.premiumProductDetailsList.observe(viewLifecycleOwner) {
            loadPlansViewPager()
        }
        // The showcase pager is built last, starting at the page chosen from screenType.
        loadShowCaseViewPager(viewPagerScreen)

    }

    /**
     * Does nothing until monthly product details are loaded. An exception while building or
     * launching the flow is reported to Sentry and logged, so it does not escape the click
     * handler.
     */
    private fun monthLySubscriptionClicked(){
        accountPremiumViewModel.monthlyProductDetails.value?.let {
            try {
                loadProducts(it)
            } catch (e: Exception) {
                SentryHelper.captureMessage(BillingSentry.MonthlyPlanDataLoadFailed.baseValue,sentryModuletagBilling,
                    exception = e, sentryLevel = SentryLevel.ERROR)
                BillingSDKLog.errorLog(tag = "monthlyPlanBox", message = e.message ?: "")
            }
        }
    }

    /**
     * Annual counterpart of the monthly handler, with its own Sentry event and log tag.
     */
    private fun annuallySubscriptionClicked(){
        accountPremiumViewModel.annualProductDetails.value?.let {
            try {
                loadProducts(it)
            } catch (e: Exception) {
                SentryHelper.captureMessage(BillingSentry.YearlyPlanDataLoadFailed.baseValue,sentryModuletagBilling,
                    exception = e, sentryLevel = SentryLevel.ERROR)
                BillingSDKLog.errorLog(tag = "yearlyPlanBox", message = e.message ?: "")
            }
        }
    }

    /**
     * Fills the showcase ViewPager2 with one PremiumShowCaseFragment per frame, then attaches the
     * indicator tab layout and jumps to the requested page.
     */
    private fun loadShowCaseViewPager(currentScreen: Int) {
        try {
            val adapter = ViewPageAdapter(requireActivity())
            // The range is inclusive: 0..2 builds three frames when isMMSU() is true, and 0..4
            // builds five otherwise.
            val range = if (accountPremiumViewModel.isMMSU()) 2 else 4
            for (iterator in 0..range) {
                // Each frame is registered with the title frame_ followed by its index, and that
                // index is also its argument.
                val title = "frame_$iterator"
                adapter.addFragment(title, PremiumShowCaseFragment.newInstance(iterator))
            }
            binding.viewpager.adapter = adapter

        } catch (e: Exception) {
            e.printStackTrace()
            SentryHelper.captureMessage(BillingSentry.FailedToLoadShowCase.baseValue,sentryModuletagBilling,
                exception = e, sentryLevel = SentryLevel.ERROR)
            BillingSDKLog.errorLog(tag = "loadShowCaseViewPager", message = "Empty array")
        }
        // The empty tab configuration leaves the tabs unlabelled, so the tab layout acts only as a
        // page indicator kept in sync with the pager.
        TabLayoutMediator(
            binding.tabLayoutIndicator,
            binding.viewpager
        ) { tab, position ->
        }.attach()
        // Jumps to the start page without a scroll animation. ViewPager2 clamps an index beyond
        // the page count to the last page.
        binding.viewpager.setCurrentItem(currentScreen, false)
        binding.tabLayoutIndicator.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.transparent
            )
        )
        // Selecting an indicator tab moves the pager to that page. If the activity's fragment
        // manager holds any back stack entry, one is popped. The transaction begun alongside has
        // no operations when it is committed.
        binding.tabLayoutIndicator.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                binding.viewpager.currentItem = tab?.position ?: 0
                val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentManager.backStackEntryCount >= 1) {
                    requireActivity().supportFragmentManager.popBackStack()
                }
                fragmentTransaction.commit()
                BillingSDKLog.errorLog(tag = "viewpagerPosition3", message = tab?.position.toString())
            }

            override fun onTabUnselected(tab: Tab?) {}
            override fun onTabReselected(tab: Tab?) {}
        })
    }

    /**
     * Chooses the tier to open on. A premium account entering from billing settings gets its
     * subscribed tier; any other case gets Pro Plus. The method then selects the tab, colours
     * headers, loads prices and adds a tab listener.
     */
    private fun loadPlansViewPager() {
        if (accountPremiumViewModel.commonsDatastore?.isPremium == true
            && accountPremiumFragmentArgs.screenType == "SettingsBilling"
        ) {
            // Maps the stored product id to a tier, with the monthly and yearly ids of a tier
            // sharing a branch. An id that matches no branch leaves currentScreenToLoad and
            // maxStaffCount as they were.
            when (accountPremiumViewModel.commonsDatastore?.productId) {
                pricingPlans.yearlySubscriptionV2,
                pricingPlans.monthlySubscriptionV2,
                -> {
                    currentScreenToLoad = BASIC_PLAN
                    maxStaffCount = 1
                }

                pricingPlans.yearlySubscriptionV2Pro,
                pricingPlans.monthlySubscriptionV2Pro,
                -> {
                    currentScreenToLoad = PRO_PLAN
                    maxStaffCount = 4
                }

                pricingPlans.yearlySubscriptionV2ProPlus,
                pricingPlans.monthlySubscriptionV2ProPlus,
                -> {
                    currentScreenToLoad = PRO_PLUS_PLAN
                    maxStaffCount = 6
                }
            }
        } else {
            // A non-premium account, or any other entry point, opens on Pro Plus with a six-seat
            // limit.
            currentScreenToLoad = PRO_PLUS_PLAN
            maxStaffCount = 6
        }
        // Tier to tab index. With three tabs the tier is the index; with two the index is the tier
        // minus one, so PRO_PLUS_PLAN 2 selects tab 1. BASIC_PLAN with two tabs gives -1, for
        // which getTabAt returns null and nothing is selected.
        if (lStaffCount == 1) {
            binding.tablayout.getTabAt(currentScreenToLoad)?.select()
        } else {
            binding.tablayout.getTabAt(currentScreenToLoad - 1)?.select()
        }
        // Headers and prices are applied directly here. The listener added below is not yet
        // registered when select() runs on the first call.
        highlightPlanHeaders(currentScreenToLoad, premiumPlanName, proPlanName, proPlusPlanName)
        loadPlans(currentScreenToLoad)
        // The tab indicator uses the accent colour, matching the selected header text.
        binding.tablayout.setSelectedTabIndicatorColor(Theme.color.text.accent.toArgb())
        // On tab selection, a slide animation replays on the four price texts, the position is
        // turned back into a tier, and headers and prices are refreshed.
        binding.tablayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                val animation =
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_back_left)
                binding.annualPricing.startAnimation(animation)
                binding.annualMonthlyPricing.startAnimation(animation)
                binding.monthlyPricing.startAnimation(animation)
                binding.actualMonthlyPricing.startAnimation(animation)
                // This is the inverse of the mapping above. With two tabs, position 0 becomes
                // PRO_PLAN 1 and position 1 becomes PRO_PLUS_PLAN 2. A null tab falls back to
                // BASIC_PLAN.
                val position = if(tab==null) 0 else {
                    if(lStaffCount == 1){
                        tab.position
                    }else{
                        tab.position + 1
                    }
                }
                highlightPlanHeaders(
                    position,
                    premiumPlanName, proPlanName, proPlusPlanName,
                )
                // loadPlans receives the tier, not the raw tab position.
                loadPlans(position)
            }

            override fun onTabUnselected(tab: Tab?) {}
            override fun onTabReselected(tab: Tab?) {}
        })
    }

    /**
     * Gives the chosen tier's header the accent colour and the other two the secondary colour. It
     * also moves currentScreenToLoad and maxStaffCount to that tier, so the click handlers and the
     * purchase event see the tier on screen. Positions outside 0..2 change nothing.
     */
    private fun highlightPlanHeaders(position: Int, normalUserText: TextView, proUserText: TextView, proPlusUserText: TextView) {
        when (position) {
            BASIC_PLAN -> {
                normalUserText.setTextColor(Theme.color.text.accent.toArgb())
                proUserText.setTextColor(Theme.color.text.secondary.toArgb())
                proPlusUserText.setTextColor(Theme.color.text.secondary.toArgb())
                currentScreenToLoad = BASIC_PLAN
                // The limits follow the tiers: 1 seat for basic, 4 for Pro and 6 for Pro Plus, the
                // same values loadPlansViewPager uses.
                maxStaffCount = 1
            }
            PRO_PLAN -> {
                proUserText.setTextColor(Theme.color.text.accent.toArgb())
                normalUserText.setTextColor(Theme.color.text.secondary.toArgb())
                proPlusUserText.setTextColor(Theme.color.text.secondary.toArgb())
                currentScreenToLoad = PRO_PLAN
                maxStaffCount = 4
            }
            PRO_PLUS_PLAN -> {
                proPlusUserText.setTextColor(Theme.color.text.accent.toArgb())
                proUserText.setTextColor(Theme.color.text.secondary.toArgb())
                normalUserText.setTextColor(Theme.color.text.secondary.toArgb())
                currentScreenToLoad = PRO_PLUS_PLAN
                maxStaffCount = 6
            }
        }
    }

    /**
     * Resets both price boxes, then fills them from the product details of the requested tier and
     * pushes the matching monthly and annual ProductDetails to the view model, where the box click
     * handlers read them. If a tier's products are not in the list, the texts from the previous
     * tier stay.
     */
    fun loadPlans(typeOfPlan: Int) {
        // The view model learns the selected tier before any product details for it are pushed.
        accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnSelectedPlan(typeOfPlan))
        // Active badges are hidden and default borders restored. highlightActivePlan puts them
        // back only for the box holding the user's current plan.
        binding.activePlanYearly.setVisibility(View.INVISIBLE)
        binding.activePlanMonthly.setVisibility(View.INVISIBLE)
        binding.discountPercentage.setVisibility(View.VISIBLE)
        binding.yearlyPlanBox.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.brown_border_white_inside_4r
            )
        )
        binding.monthlyPlanBox.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.brown_border_white_inside_4r
            )
        )
        try {
            // Product id of the user's active plan, compared with each product below.
            val myPlanId = accountPremiumViewModel.activePlanForCurrentUser.value
            BillingSDKLog.infoLog(tag = "AccountPremium",message ="accountPremiumViewModel.mAlreadyPurchasedProductList.value ${accountPremiumViewModel.activePlanForCurrentUser.value}")
            val monthLyText = getString(R.string.billing_account_premium_screen_month)
            val monthLyTextShort = getString(R.string.billing_account_premium_screen_month_short)
            val yearText = getString(R.string.billing_account_premium_screen_year)
            // A null list skips the loop and leaves every price text unchanged.
            accountPremiumViewModel.premiumProductDetailsList.value?.forEach { products ->
                if (typeOfPlan == BASIC_PLAN) {
                    when (products.productId) {
                        pricingPlans.monthlySubscriptionV2 -> {
                            accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnUpdateMonthlyProductDetails(products))
                            // Shows the price of the first pricing phase of the first offer with
                            // ".00" removed. For example "$12.00" becomes "$12" before the month
                            // label is appended.
                            binding.monthlyPricing.text = "${products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00","")}/$monthLyText"

                            binding.actualMonthlyPricing.text = "${products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00","")} / $monthLyTextShort"
                            // The basic monthly box is marked active when the active plan id
                            // equals this product id.
                            if (myPlanId == pricingPlans.monthlySubscriptionV2) {
                                BillingSDKLog.infoLog(tag = "AccountPremium",message = "accountPremiumViewModel.mAlreadyPurchasedProductList.value ${products.title}")

                                highlightActivePlan("monthly")
                            }

                        }
                        pricingPlans.yearlySubscriptionV2 -> {
                            // Stored so the yearly box click purchases this product.
                            accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnUpdateAnnuallyProductDetails(products))
                            binding.annualPricing.text = "${products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00","")} /$yearText"
                            // Per-month figure for the annual plan: the first character of the
                            // formatted price, followed by priceAmountMicros / 12 / 1,000,000 in
                            // whole-number division. For 59,990,000 micros that is 4,999,166, then
                            // 4, giving "$4 / " plus the short month label.
                            binding.annualMonthlyPricing.text = "${products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.get(0)}${((products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros)?.div(12))?.div(1000000)?.toString()?.replace(".00","")} / $monthLyTextShort"
                            // The yearly box is marked active only when the active plan id equals
                            // this product and also equals the datastore's product id.
                            if (myPlanId == pricingPlans.yearlySubscriptionV2 && myPlanId == accountPremiumViewModel.commonsDatastore?.productId) {
                                highlightActivePlan("yearly")
                            }

                        }
                    }
                    // Fixed saving label for the basic tier. It is rewritten on every pass of the
                    // loop.
                    binding.discountPercentage.text = getString(R.string.billing_account_premium_screen_save_percent,"25%")
                } else if (typeOfPlan == PRO_PLAN) {
                    when (products.productId) {
                        // Pro tier: the same steps as basic, using the Pro product ids.
                        pricingPlans.monthlySubscriptionV2Pro -> {
                            accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnUpdateMonthlyProductDetails(products))

                            binding.monthlyPricing.text = "${products.subscriptionOfferDetails?.get(
                                0
                            )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00", "")}/$monthLyText"

                            binding.actualMonthlyPricing.text = "${products.subscriptionOfferDetails?.get(
                                0
                            )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00", "")} / $monthLyTextShort"
                            // Active only when the active plan id equals both this product and the
                            // stored product id.
                            if (myPlanId == pricingPlans.monthlySubscriptionV2Pro && myPlanId == accountPremiumViewModel.commonsDatastore?.productId) {
                                highlightActivePlan("monthly")
                            }
                        }
                        pricingPlans.yearlySubscriptionV2Pro -> {
                            accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnUpdateAnnuallyProductDetails(products))

                            binding.annualPricing.text = "${products.subscriptionOfferDetails?.get(
                                0
                            )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00", "")}/$yearText"
                            // Same per-month derivation as the basic annual text: first character,
                            // then micros divided by 12 and by 1,000,000.
                            binding.annualMonthlyPricing.text = "${products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.get(0)}${((products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros)?.div(12))?.div(1000000).toString().replace(".00", "")} / $monthLyTextShort"
                            if (myPlanId == pricingPlans.yearlySubscriptionV2Pro && myPlanId == accountPremiumViewModel.commonsDatastore?.productId) {
                                highlightActivePlan("yearly")
                            }

                        }
                    }
                    // Fixed saving label for the Pro tier.
                    binding.discountPercentage.text = getString(R.string.billing_account_premium_screen_save_percent,"44%")

                } else if (typeOfPlan == PRO_PLUS_PLAN) {
                    when (products.productId) {
                        pricingPlans.monthlySubscriptionV2ProPlus -> {
                            // Pro Plus tier: the same steps again, using the Pro Plus product ids.
                            accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnUpdateMonthlyProductDetails(products))

                            binding.monthlyPricing.text = "${products.subscriptionOfferDetails?.get(
                                0
                            )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00", "")}/$monthLyText"

                            binding.actualMonthlyPricing.text = "${products.subscriptionOfferDetails?.get(
                                0
                            )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00", "")} / $monthLyTextShort"

                            if (myPlanId == pricingPlans.monthlySubscriptionV2ProPlus && myPlanId == accountPremiumViewModel.commonsDatastore?.productId) {
                                highlightActivePlan("monthly")
                            }
                        }
                        pricingPlans.yearlySubscriptionV2ProPlus -> {
                            accountPremiumViewModel.onEvent(PremiumPurchaseEvents.OnUpdateAnnuallyProductDetails(products))

                            binding.annualPricing.text = "${products.subscriptionOfferDetails?.get(
                                0
                            )?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.replace(".00", "")}/$yearText"
                            // Per-month annual figure for Pro Plus, computed the same way as the
                            // other tiers.
                            binding.annualMonthlyPricing.text = "${products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.get(0)}${((products.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros)?.div(12))?.div(1000000).toString().replace(".00", "")} / $monthLyTextShort"

                            if (myPlanId == pricingPlans.yearlySubscriptionV2ProPlus && myPlanId == accountPremiumViewModel.commonsDatastore?.productId) {
                                highlightActivePlan("yearly")
                            }
                        }
                    }
                    // Fixed saving label for the Pro Plus tier.
                    binding.discountPercentage.text = getString(R.string.billing_account_premium_screen_save_percent,"46%")

                }
            }
        } catch (e: Exception) {
            // A null offer or phase list prints "null" into the text, while an empty one throws
            // from get(0). The exception is reported to Sentry and logged, and texts set before it
            // stay on screen.
            SentryHelper.captureMessage(BillingSentry.FailedToLoadPlans.baseValue,sentryModuletagBilling,
                exception = e, sentryLevel = SentryLevel.ERROR)
            BillingSDKLog.errorLog(tag = "AccountPremiumLoadPlan", message = e.message ?: "")
        }
    }

    /**
     * Gives the box of the user's plan a blue border and shows its active badge; the yearly case
     * also hides the discount badge. Any type other than "yearly" is treated as monthly.
     */
    private fun highlightActivePlan(type: String) {
        if (type == "yearly") {
            binding.yearlyPlanBox.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.blue_border_white_inside_4r
                )
            )
            binding.activePlanYearly.setVisibility(View.VISIBLE)
            binding.discountPercentage.setVisibility(View.INVISIBLE)
        } else {
            binding.monthlyPlanBox.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.blue_border_white_inside_4r
                )
            )
            binding.activePlanMonthly.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Launches Play Billing for one product. It turns away a product already owned, requires a
     * ready client, and then builds either a plain purchase or a replacement of the owned
     * subscription.
     */
    private fun loadProducts(productDetails: ProductDetails) {
        // Only the first purchase in the already-purchased list is checked. A null list passes
        // this test: null is not 0, and the product count then falls back to 0.
        if (accountPremiumViewModel.mAlreadyPurchasedProductList.value?.size != 0 && (accountPremiumViewModel.mAlreadyPurchasedProductList.value?.get(
                0
            )?.products?.size ?: 0) > 0 && accountPremiumViewModel.mAlreadyPurchasedProductList.value?.get(
                0
            )?.products?.contains(productDetails.productId) == true
        ) {
            // An owned product gets a short toast and no billing flow.
            Toast.makeText(
                requireContext(),
                getString(R.string.billing_plan_is_already_active),
                Toast.LENGTH_SHORT
            ).show()

            return
        }

        // Stops a launch before the connection opened in onCreate is ready. The user sees a toast
        // and can tap again.
        if (!mBillingClient.isReady) {
            Toast.makeText(
                requireContext(),
                getString(R.string.billing_client_is_not_ready),
                Toast.LENGTH_SHORT
            ).show()

            return
        }

        // A plain purchase is used when nothing is owned, when the first purchase has no products,
        // or when its first product equals this id ignoring case. Any other case replaces the
        // owned subscription.
        val billingFlowParams = if (accountPremiumViewModel.mAlreadyPurchasedProductList.value.isNullOrEmpty() || accountPremiumViewModel.mAlreadyPurchasedProductList.value?.get(
                0
            )?.products.isNullOrEmpty() || accountPremiumViewModel.mAlreadyPurchasedProductList.value?.get(
                0
            )?.products?.get(0).equals(productDetails.productId, ignoreCase = true)
        ) {
            // this is regular purchase flow
            BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(BillingPreference.accountId ?: "")
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: "")
                            .build()
                    )
                ).build()
        } else {
            // this is updating subscription purchase flow
            BillingSDKLog.errorLog(tag = "AccountPremium",message ="accountPremiumViewModel.mAlreadyPurchasedProductList.value ---------in ${productDetails.productId}")
            BillingSDKLog.errorLog(tag = "AccountPremium",message ="accountPremiumViewModel.mAlreadyPurchasedProductList.value ---------in ${accountPremiumViewModel.mAlreadyPurchasedProductList.value?.get(0)?.products}")
            // The replacement uses the first owned purchase's token with CHARGE_FULL_PRICE mode.
            // Both flows attach the account id from BillingPreference (empty when none is stored)
            // and the first offer's token (empty when the product has no offers).
            val updateParams =
                accountPremiumViewModel.mAlreadyPurchasedProductList.value?.get(0)?.purchaseToken?.let {
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(it)
                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                        .build()
                }
            // Without a purchase token no update params exist, so billingFlowParams becomes null.
            if (updateParams != null) {
                BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(BillingPreference.accountId ?: "")
                    .setProductDetailsParamsList(
                        listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: "")
                                .build()
                        )
                    )
                    .setSubscriptionUpdateParams(updateParams)
                    .build()
            } else {
                null
            }
        }
        // A null billingFlowParams skips the launch without any message. Otherwise the result
        // arrives later in onPurchasesUpdated, not as the return value of this call.
        if (billingFlowParams != null) {
            mBillingClient.launchBillingFlow(
                requireActivity(),
                billingFlowParams
            )
        }
    }



    /**
     * Only the first purchase is forwarded, together with the seat limit of the tier on screen as
     * a string. A null or empty list only logs.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        BillingSDKLog.infoLog(tag = "BillingResult",message = billingResult.toString() )
        BillingSDKLog.infoLog(tag = "BillingResult",message = purchases.toString() )
        if (!purchases.isNullOrEmpty()) {
            try{
                // The event also carries the package name, version name and upgrade plan type, so
                // the view model can record the purchase.
                accountPremiumViewModel.onEvent(
                    PremiumPurchaseEvents.OnPurchaseDone(
                        purchases[0], billingConfig.packageName,
                        billingConfig.versionName, PremiumPlan.PlanUpgrade, maxStaffCount.toString()
                    )
                )
                // The breadcrumb names the first product of the first purchase. An empty product
                // list throws here, and the catch reports it as a Play Store purchase failure.
                SentryHelper.addBreadcrumbWithCategory( "IAP Purchased ${purchases[0].products[0]}",
                    category = sentryModuletagBilling)
            }catch (e:Exception){
                SentryHelper.captureMessage(BillingSentry.PlayStorePurchaseFailed.baseValue,sentryModuletagBilling,
                    exception = e, sentryLevel = SentryLevel.ERROR)
                e.printStackTrace()
            }
        }
    }


    /**
     * NavController.getBackStackEntry throws IllegalArgumentException when the destination is not
     * on the back stack, so the catch stands for "not found". Each miss is still reported to
     * Sentry at error level.
     */
    private fun isFragmentInBackStack(navController: NavController, destinationId: Int): Boolean {
        return try {
            // If the Fragment is not on the NavController's back stack, this method will 
            // throw an Exception
            navController.getBackStackEntry(destinationId)
            true
        } catch (e: Exception) {
            SentryHelper.captureMessage(BillingSentry.BackStackEntryFailed.baseValue,sentryModuletagBilling,
                exception = e, sentryLevel = SentryLevel.ERROR)
            false
        }
    }

    /**
     * Pops each listed destination inclusively, so it and every entry above it leave the stack.
     * Checks run in list order on the stack left by the previous pop, so an id already removed is
     * found absent and skipped.
     */
    private fun checkAndPopFragmentFromBackStack(
        navController: NavController,
        fragmentIdToBeRemoved: List<Int>,
    ) {
        for (fragmentIdTobeValidate in fragmentIdToBeRemoved) {
            if (isFragmentInBackStack(navController, fragmentIdTobeValidate)) {
                navController.popBackStack(fragmentIdTobeValidate, true)
            }
        }
    }

    /**
     * Lists the destinations to pop after a purchase, before the detail page is opened. Back then
     * does not lead to an old upgrade or detail screen.
     */
    private fun clearFragmentsFromBackStack() {
        val fragmentsToBeValidate = if (accountPremiumFragmentArgs.screenType == "Setting") {
            listOf(
                R.id.accountPremiumFragment,
                R.id.premiumDetailPageFragment
            )
        } else {
            listOf(
                R.id.accountPremiumFragment,
                R.id.premiumDetailPageFragment
            )
        }
        // Pops on this fragment's own NavController, so the list applies to the graph this screen
        // was opened from.
        checkAndPopFragmentFromBackStack(
            navController = findNavController(),
            fragmentIdToBeRemoved = fragmentsToBeValidate
        )
    }

    /**
     * Sends at most one analytics event per call. screenType picks the component and event names.
     * A dismiss sends the dismiss event and returns; otherwise planName.first is matched against
     * the localized plan names and planName.second against "Yearly" ignoring case. An unknown
     * screen type or plan name sends nothing.
     */
    private fun updateGoogleAnalytics(dismiss: Boolean, planName: Pair<String, String>) {
        // The names are localized strings compared with the first part of the pair, so they have
        // to equal what Helper.getPurchasedPlanName yields in the same locale.
        val premium = getString(R.string.billing_plan_premium)
        val pro = getString(R.string.billing_plan_pro)
        val proPlus = getString(R.string.billing_plan_pro_plus)
        when (accountPremiumFragmentArgs.screenType) {
            "SettingsBilling" -> {
                // Billing settings entry: events are sent under the Settings_Billing component.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Settings_Billing",
                            event = "billing_trypro_dismiss"
                        )
                    )
                    return
                }
                // A plan name that is none of the three localized names falls through and sends
                // nothing.
                when (planName.first) {
                    premium -> {
                        // Any second part other than "Yearly", ignoring case, counts as monthly.
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Billing",
                                    event = "billing_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Billing",
                                    event = "billing_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Billing",
                                    event = "billing_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Billing",
                                    event = "billing_trypro_monpro"
                                )
                            )

                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Billing",
                                    event = "billing_trypro_annpplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Billing",
                                    event = "billing_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "Recurring" -> {
                // The "Recurring" entry reports under the Appointment_Widget_Repeat component.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Appointment_Widget_Repeat",
                            event = "aptsetrpt_repeat_getpro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Appointment_Widget_Repeat",
                                    event = "aptsetrpt_getpro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Appointment_Widget_Repeat",
                                    event = "aptsetrpt_getpro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Appointment_Widget_Repeat",
                                    event = "aptsetrpt_repeat_getpro_annpro"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Appointment_Widget_Repeat",
                                    event = "aptsetrpt_repeat_getpro_monpro"
                                )
                            )
                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Appointment_Widget_Repeat",
                                    event = "aptsetrpt_repeat_getpro_annplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Appointment_Widget_Repeat",
                                    event = "aptsetrpt_repeat_getpro_monplus"
                                )
                            )
                        }
                    }
                }
            }
            "RestorePurchase" -> {
                // The "RestorePurchase" entry reports under the Restore_Purchase component.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Restore_Purchase",
                            event = "restpurchase_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Restore_Purchase",
                                    event = "restpurchase_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Restore_Purchase",
                                    event = "restpurchase_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Restore_Purchase",
                                    event = "restpurchase_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Restore_Purchase",
                                    event = "restpurchase_trypro_monpro"
                                )
                            )
                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Restore_Purchase",
                                    event = "restpurchase_trypro_annpplus"
                                )

                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Restore_Purchase",
                                    event = "restpurchase_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "IntegrationsZoom" -> {
                // The "IntegrationsZoom" entry reports under Integrations, with the integratezm
                // prefix.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Integrations",
                            event = "integratezm_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integratezm_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integratezm_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integratezm_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integratezm_trypro_monpro"
                                )
                            )
                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integratezm_trypro_annpplus"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integratezm_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "CalendarSyncGoogle" -> {
                // The "CalendarSyncGoogle" entry reports under External_Calendar_Sync.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "External_Calendar_Sync",
                            event = "cntgcal_getpro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "External_Calendar_Sync",
                                    event = "cntgcal_getpro_dismiss"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "External_Calendar_Sync",
                                    event = "cntgcal_getpro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "External_Calendar_Sync",
                                    event = "cntgcal_repeat_getpro_annpro"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "External_Calendar_Sync",
                                    event = "cntgcal_repeat_getpro_monpro"
                                )
                            )
                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "External_Calendar_Sync",
                                    event = "cntgcal_repeat_getpro_annplus"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "External_Calendar_Sync",
                                    event = "cntgcal_repeat_getpro_monplus"
                                )
                            )
                        }
                    }
                }
            }
            "SettingsAddTeamMember" -> {
                // The "SettingsAddTeamMember" entry reports under Settings_Add_Team_Members.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Settings_Add_Team_Members",
                            event = "addteam_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Add_Team_Members",
                                    event = "addteam_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Add_Team_Members",
                                    event = "addteam_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Add_Team_Members",
                                    event = "addteam_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Add_Team_Members",
                                    event = "addteam_trypro_monpro"
                                )
                            )

                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Add_Team_Members",
                                    event = "addteam_trypro_annpplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Settings_Add_Team_Members",
                                    event = "addteam_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "IntegrationsGoogle" -> {
                // The "IntegrationsGoogle" entry shares the Integrations component with Zoom but
                // uses the integrategm prefix.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Integrations",
                            event = "integrategm_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integrategm_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integrategm_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integrategm_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integrategm_trypro_monpro"
                                )
                            )

                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integrategm_trypro_annpplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Integrations",
                                    event = "integrategm_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "Hamburger" -> {
                // The "Hamburger" entry reports under the Hamburger component, with the cal
                // prefix.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Hamburger",
                            event = "cal_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Hamburger",
                                    event = "cal_trypro_annpre",
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Hamburger",
                                    event = "cal_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Hamburger",
                                    event = "cal_trypro_annpro"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Hamburger",
                                    event = "cal_trypro_monpro"
                                )
                            )
                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Hamburger",
                                    event = "cal_trypro_annpplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Hamburger",
                                    event = "cal_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "GlobalAddTeamMember" -> {
                // The "GlobalAddTeamMember" entry reports under
                // Global_Plus_Button_Add_Team_Member.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Global_Plus_Button_Add_Team_Member",
                            event = "globalplusadd_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Global_Plus_Button_Add_Team_Member",
                                    event = "globalplusadd_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Global_Plus_Button_Add_Team_Member",
                                    event = "globalplusadd_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Global_Plus_Button_Add_Team_Member",
                                    event = "globalplusadd_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Global_Plus_Button_Add_Team_Member",
                                    event = "globalplusadd_trypro_monpro"
                                )
                            )

                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Global_Plus_Button_Add_Team_Member",
                                    event = "globalplusadd_trypro_annpplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Global_Plus_Button_Add_Team_Member",
                                    event = "globalplusadd_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
            "OnBoarding" -> {
                // The "OnBoarding" entry reports under the Onboarding component, with the onboard
                // prefix.
                if (dismiss) {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Onboarding",
                            event = "onboard_trypro_dismiss"
                        )
                    )
                    return
                }
                when (planName.first) {
                    premium -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Onboarding",
                                    event = "onboard_trypro_annpre"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Onboarding",
                                    event = "onboard_trypro_monpre"
                                )
                            )
                        }
                    }
                    pro -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Onboarding",
                                    event = "onboard_trypro_annpro"
                                )
                            )
                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Onboarding",
                                    event = "onboard_trypro_monpro"
                                )
                            )
                        }
                    }
                    proPlus -> {
                        if (planName.second.equals("Yearly", true)) {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Onboarding",
                                    event = "onboard_trypro_annpplus"
                                )
                            )

                        } else {
                            AnalyticsHelper.trackEvent(
                                AnalyticsEvent(
                                    component = "Onboarding",
                                    event = "onboard_trypro_monpplus"
                                )
                            )
                        }
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closes the billing connection opened in onCreate. The client belongs to the fragment
        // rather than its view, so it is released in onDestroy.
        mBillingClient.endConnection()
    }


}
