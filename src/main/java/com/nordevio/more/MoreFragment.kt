/*
 * Drives the "more" settings screen. It inflates a data-bound layout, colors the header from
 * Theme, shows the signed-in user's contact info from the view model, and fills a list from
 * MoreItemsProvider. Each item click records an analytics event and then opens a deep link, a nav
 * destination or another activity. _binding is usable only between onCreateView and onDestroyView,
 * and moreConfig has to be set in onCreate before onViewCreated builds the list. The logout dialog
 * is tracked in a field so that it shows only once and hides the host's bottom navigation while it
 * is open.
 */
package com.nordevio.more

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.activity.deeplink.ActivityDeepLinkProvider
import com.nordevio.activity.view.reviews.ReviewsActivity
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.container.LogoutListener
import com.nordevio.androidcommons.extension.safeNavigate
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.billingSDK.utils.BillingSDKDeepLink
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.integration_module.util.IntegrationDeeplink
import com.nordevio.more.databinding.FragmentMoreBinding
import com.nordevio.more.jdo.MoreType
import com.nordevio.more.listener.MoreItemHeaderListener
import com.nordevio.more.listener.MoreItemListener
import com.nordevio.more.utils.MoreAppPreferences
import com.nordevio.more.utils.MoreDeeplinks
import com.nordevio.notifications.utils.NotificationDeepLink
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import kotlinx.coroutines.launch
import navigation.MoreFragmentNavigation
import ui.MoreConfiguration
import ui.MoreItemsProvider

class MoreFragment : Fragment(), MoreItemListener, MoreItemHeaderListener {

    /**
     * Backing field for the view binding. It is set in onCreateView and set back to null in
     * onDestroyView, so the fragment holds no views while it has none.
     */
    private var _binding: FragmentMoreBinding? = null
    /**
     * Holds the current logout dialog so that repeated taps can't stack dialogs and the dialog can
     * be dismissed together with the view.
     */
    private var logoutDialog: AlertDialog? = null
    /**
     * Filled only when MoreSDK supplies a config in onCreate. If it is still unset, reading it in
     * initItemList throws UninitializedPropertyAccessException.
     */
    private lateinit var moreConfig: MoreConfiguration
    /**
     * Non-null accessor over _binding, which throws a NullPointerException if it is used before
     * onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val TAG = javaClass.simpleName
    /**
     * Casts the adapter that initItemList installs, so it is valid only after that call has run.
     */
    private val adapter get() = binding.itemList.adapter as MoreItemAdapter
    /**
     * Fragment-scoped view model built through MoreViewModelFactory. It outlives configuration
     * changes but not the fragment.
     */
    private val viewModel: MoreViewModel by viewModels { MoreViewModelFactory() }

    /**
     * Lazy, so findNavController runs on first use, after the fragment is attached to its nav
     * host. The same navigation helper is reused afterwards.
     */
    private val moreFragmentNavigation by lazy {
        MoreFragmentNavigation(findNavController())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigns the config only when one is returned and leaves the lateinit property unset
        // otherwise.
        MoreSDK.provideMoreConfig()?.let { moreConfig = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMoreBinding.inflate(inflater, container, false)
        // Lets binding expressions observe data against the view lifecycle rather than the
        // fragment lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setThemeColors()
        binding.userInfo.setOnClickListener {
            AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_myprofile_open"))
            moreFragmentNavigation.onProfileClicked()
        }
        binding.supportFab.setOnClickListener {
            // When MoreSDK returns no support object, the button click does nothing.
            MoreSDK.provideSupport()?.let {
                val sheet = SupportDialogFragment(it)
                sheet.show(parentFragmentManager,"SupportDialogFragment")
            }
        }


        // Starts loading the header contact before the list is built. Neither step waits on the
        // other.
        getContactInfo()
        initItemList()
    }

    private fun setThemeColors() {
        binding.apply {
            headerLayout.setBackgroundColor(Theme.color.background.canvas.toArgb())
            toolbarHeadingTv.setTextColor(Theme.color.text.primary.toArgb())
            initials.setTextColor(Theme.color.text.primary.toArgb())
            initials.setBackgroundColor(Theme.color.background.avatar.toArgb())
            userInfo.setBackgroundColor(Theme.color.background.canvas.toArgb())
            username.setTextColor(Theme.color.text.primary.toArgb())
            title.setTextColor(Theme.color.text.secondary.toArgb())
            forwardArrow.setColorFilter(Theme.color.icon.primary.toArgb())
        }
    }

    private fun getContactInfo() {
        // Without a stored user id the header is left as the layout defines it and no collection
        // starts.
        val userId = MoreAppPreferences.userId ?: return

        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
        // flowWithLifecycle stops collecting below RESUMED and collects the flow again on each
        // return to RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getUserInfo(userId)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect {
                    // A null or empty title hides the title view instead of showing a blank line.
                    if (it.title.isNullOrEmpty()) {
                        binding.title.visibility = View.GONE
                    }
                    // Assigning the contact variable lets the layout's binding expressions refresh
                    // the name, initials and title.
                    binding.contact = it
                }
        }
    }

    private fun initItemList() {
        // Reads the premium flag once, when the adapter is created. Later changes to that value
        // are not passed to the adapter here.
        binding.itemList.adapter = MoreItemAdapter(this, this, viewModel.isPremium().value)
        // Builds the item list from the access type, the app version and moreConfig. For example,
        // the version row's title is what the version header click later copies.
        val result = MoreItemsProvider(
            requireContext(),
            MoreAppPreferences.accessType,
            MoreAppPreferences.appVersion,
            moreConfig,
        ).getMoreItems()
        adapter.submitList(result)
    }

    private fun showLogoutDialog() {
        // Returns early while a dialog is already on screen, so a double tap opens only one
        // dialog.
        if (logoutDialog?.isShowing == true) return

        // Is null when the fragment has no context, and then nothing is shown. The dialog's show
        // and dismiss callbacks hide and restore the bottom navigation, and confirming navigates
        // to the logout deep link.
        logoutDialog = context?.createNativeDialog(
            config = DialogConfig(
                title = getString(R.string.more_listing_logout_item),
                message = getString(R.string.more_listing_logout_dialog_message),
                positiveButtonText = getString(R.string.more_listing_logout_dialog_yes_logout_button),
                negativeButtonText = getString(R.string.more_common_cancel_text),
                positiveButtonClick = {
                    AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_logout_confirm"))
                    findNavController().navigate(MoreDeeplinks.logoutURI)
                },
                dialogShow = {
                    changeActivityBottomNavVisibility(true)
                },
                dialogDismiss = {
                    changeActivityBottomNavVisibility(false)
                }
            )
        )
        logoutDialog?.let {
            // Hides the bottom navigation before showing, so it is already gone when the dialog
            // appears.
            changeActivityBottomNavVisibility(true)
            it.show()
        }
    }


    override fun onClicked(moreItem: MoreType.Item) {
        Log.d(TAG, "moreitem - ${moreItem.id}")

        // Matches on the item's string id. An id with no branch does nothing, without any log
        // beyond the debug line above.
        when (moreItem.id) {
            "my_account" -> {
                val companyId = ContactAppPreferences.companyId
                // My-account navigation happens only when a company id is stored, and a missing
                // one makes the tap a no-op.
                if (companyId != null) {
                    AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_mybusiness_open"))
                    findNavController().navigate(
                        ContactDeepLink.getContactProfileUri(companyId),
                        DeeplinkAnimation.navOptions
                    )
                }
            }

            "terms_and_privacy" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_tp_open"))
                // Unlike most branches, this one navigates by destination id in this module's
                // graph rather than by deep link.
                findNavController().safeNavigate(
                    R.id.termsAndPrivacyFragment,
                    null,
                    DeeplinkAnimation.navOptions
                )
            }
            "refer_friend" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_raf_open"))
                findNavController().safeNavigate(
                    R.id.referAFriendFragment,
                    null,
                    DeeplinkAnimation.navOptions
                )
            }
            "calendar_preference" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_calpref_open"))
                findNavController().navigate(MoreDeeplinks.calendarPreferenceURI, DeeplinkAnimation.navOptions)
            }
            "activity" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_activity_open"))
                findNavController().navigate(ActivityDeepLinkProvider.getActivityDeepLink(), DeeplinkAnimation.navOptions)
            }
            "logout" -> {
                showLogoutDialog()
            }
            "calendar_and_booking" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_bookingpage_open"))
                findNavController().navigate(MoreDeeplinks.bookingPolicyURI, DeeplinkAnimation.navOptions)
            }
            "billing" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_billing_open"))
                findNavController().navigate(
                    BillingSDKDeepLink.premiumDetailPageFragmentDeepLink,
                    DeeplinkAnimation.navOptions
                )

            }
            "general" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_general_open"))
                findNavController().navigate(MoreDeeplinks.generalSettingURI, DeeplinkAnimation.navOptions)

            }
            "help" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_help_open"))
                findNavController().navigate(MoreDeeplinks.helpSectionUri, DeeplinkAnimation.navOptions)
            }
            "notification" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_notification_open"))
                findNavController().navigate(
                    NotificationDeepLink.getNotificationSettingsUri(),
                    DeeplinkAnimation.navOptions,
                    null
                )
            }
            "reviews" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_reviews_open"))
                // Reviews opens as a separate activity outside the nav graph. The next call sets
                // its slide-in and slide-out transition.
                startActivity(Intent(requireContext(), ReviewsActivity::class.java))
                requireActivity().overridePendingTransition(
                    com.nordevio.androidcommons.R.anim.anim_slide_in_right,
                    com.nordevio.androidcommons.R.anim.anim_slide_out_left
                )
            }
            "my_team" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_myteam_open"))
                // Opens contact search limited to the STAFF search type, so the list shows team
                // members.
                findNavController().navigate(
                    ContactDeepLink.getSearchContactUri(SearchType.STAFF.value),
                    DeeplinkAnimation.navOptions,
                    null
                )
            }

            "payments" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_pyt_open"))
                findNavController().navigate(
                    PaymentDeepLink.getGatewayListingFragmentDeepLink(),
                    DeeplinkAnimation.navOptions
                )
            }
            "integrations" -> {
                AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_integrate_open"))
                findNavController().navigate(IntegrationDeeplink.getIntegrationUri(), DeeplinkAnimation.navOptions)
            }

            "Notes to Receptionists" -> {
                // This entry records no analytics event and hands navigation to the MoreSDK
                // instance with this fragment's controller.
                MoreSDK.retrieveInstance().openInboxChooseAssetAccounts(findNavController())
            }
        }
    }

    override fun onGetProClicked(moreItem: MoreType.GetPro) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_getpro"))
        // Passes "SettingsBilling" to the deep-link builder along with the premium page request.
        findNavController().navigate(
            BillingSDKDeepLink.getAccountPremiumFragmentDeepLink("SettingsBilling"),
            DeeplinkAnimation.navOptions
        )

    }

    override fun onClicked(moreItemHeader: MoreType.Header) {
        // Only the header with id "version" reacts to clicks, and other headers are ignored.
        if (moreItemHeader.id == "version") {
            AnalyticsHelper.trackEvent(AnalyticsEvent(category = "settings_main_menu", action = "sett_version_select"))
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the header's title text with an empty label.
            val clip: ClipData = ClipData.newPlainText("", moreItemHeader.title)
            clipboard.setPrimaryClip(clip)
            // Android 13+ shows its own clipboard confirmation
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Below API 33 there is no system confirmation, so a short toast tells the user
                // that the version was copied.
                Toast.makeText(
                    context,
                    getString(R.string.more_toast_message_version_copied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is tied to this view's window, so it is dismissed with the view. Clearing the
        // field lets the guard in showLogoutDialog start fresh on the next view.
        logoutDialog?.dismiss()
        logoutDialog = null
        // Releases the binding last, after anything that might still touch the views.
        _binding = null
    }


    private fun changeActivityBottomNavVisibility(needToHide: Boolean) {
        // Acts only when the host activity implements LogoutListener. A true argument hides the
        // bottom navigation and false shows it again. Any other activity is left unchanged.
        when (val activity = activity) {
            is LogoutListener -> activity.changeBottomNavVisibility(needToHide)
        }
    }
}
