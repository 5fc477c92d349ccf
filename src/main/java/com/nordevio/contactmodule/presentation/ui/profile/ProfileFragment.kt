/*
 * Shows one contact's profile as Compose UI inside a Hilt-injected fragment, and turns the user's
 * taps into navigation, intents, toasts and ProfileViewModel calls. onCreateView collects the view
 * model's state flows and keeps five modal sheet states in step with flags in profileUIState or
 * with taps. It also sends one-shot profileUiEvent values either to a snackbar or to back
 * navigation. onViewCreated observes LiveData events that open the dialer, the SMS app, the
 * browser and the edit, calendar and password screens. Back navigation follows one rule
 * throughout: a Calendar or Add Guest origin pops through NavHelper, and any other origin
 * navigates up.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.fragment.app.Fragment
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androidcommons.extension.clearBackStackSavedState
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.extension.toJson
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.sealed.CallState
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.composables.BlockCustomerProModal
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.contactmodule.domain.utils.NavHelper
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.navigateUpSafe
import com.nordevio.contactmodule.presentation.compose.components.profile.BlockDeleteBottomSheet
import com.nordevio.contactmodule.presentation.compose.components.profile.ProfileScreenContent
import com.nordevio.contactmodule.presentation.compose.components.profile.ProfileViewConfirmationPopups
import com.nordevio.contactmodule.presentation.compose.components.profile.ShowDeleteAlertDialog
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.presentation.ui.profile.enums.ResponsiveModalType
import com.nordevio.contactmodule.presentation.ui.profile.enums.toModalDisplayInfo
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileSnackBarData
import com.nordevio.contactmodule.presentation.ui.profile.model.ProfileUiEvent
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingEvents.model.TriggerSource
import com.nordevio.workinghours_module.utilities.WorkingHoursDeepLink
import dagger.hilt.android.AndroidEntryPoint
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Reads the invitation status string. For each finished outcome it shows one long toast and then
 * runs function. CALL_API shows a progress bar instead, and any other string, such as START,
 * renders nothing. The toasts fire while composing, so function must move the status away;
 * otherwise every recomposition would repeat the toast. The value is cast to String, so the state
 * must hold a String whenever this composes.
 */
@Composable
internal fun HandleResendCancel(context: Context, model: ProfileViewModel, function: () -> Unit) {
    when (model.handleInvitation.value as String) {
        "ERROR_API" -> {
            context.showToast(
                stringResource(R.string.contact_toast_message_something_went_wrong)
            )
            function()

        }
        "CALL_API" -> ComposeProgressBar.CircularProgressBar()

        "RESEND_SUCCESS" -> {
            // String.format fills the resend message's placeholder with the current value of
            // model.email, so the toast names that address.
            context.showToast(
                String.format(
                    stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_resent_successfully),
                    model.email.value
                )
            )
            function()
        }

        "RESEND_FAIL" -> {
            context.showToast(stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_resend_failed))
            function()
        }

        "CANCEL_SUCCESS" -> {
            context.showToast(stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_cancelled_successfully))
            function()
        }

        "CANCEL_FAIL" -> {
            context.showToast(stringResource(com.nordevio.contactmodule.R.string.contact_toast_message_invitation_cancel_failed))
            function()
        }
    }

}

/**
 * File-private helper for HandleResendCancel that uses whatever Context it is given.
 * ProfileFragment has its own showToast member, which is bound to the activity.
 */
private fun Context.showToast(message: String) {
    Toast.makeText(
        this, message, Toast.LENGTH_LONG
    ).show()
}

/**
 * Hilt injects terminologyStringProvider here. The profile view model, the activity-wide
 * AppSharedViewModel and the navigation args all feed one Compose tree built in onCreateView.
 */
@AndroidEntryPoint(Fragment::class)
class ProfileFragment : Hilt_ProfileFragment() {
    /**
     * Read by the viewModel factory and by the dialogs and sheets, so it has to be injected before
     * viewModel is first accessed; Hilt injects fragments during onAttach.
     */
    @Inject
    lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider

    /**
     * Holds the window's soft input mode captured in onResume so onPause can put it back. It stays
     * 0 until the first resume.
     */
    private var previousSoftInputMode = 0

    /**
     * contactId keys most navigation actions, and originFrom decides back behaviour through
     * isValidOrigin.
     */
    private val args: ProfileFragmentArgs by navArgs()

    /**
     * Scoped to the host activity. This fragment uses it to request cross-module destinations and
     * the global appointment sheet rather than navigating there itself.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()

    /**
     * Used only by copyToClip.
     */
    private val commonsHelper = Helper()

    /**
     * The factory lambda runs once, on the first access of viewModel. It pairs the two commons
     * string arrays by index: the id at position 2 gets the name at position 2. The name array
     * must therefore be at least as long as the id array, or the lookup throws.
     */
    internal val viewModel: ProfileViewModel by viewModels {
        val industryIds = resources.getStringArray(R.array.android_commons_industry_id_list)
        val industryNames = resources.getStringArray(R.array.android_commons_industry_list)
        val industries = industryIds.mapIndexed { index, id ->
            Industry(id, industryNames[index])
        }
        ProfileViewModelFactory(
            industries = industries,
            terminologyStringProvider = terminologyStringProvider,
        )
    }

    /**
     * Fetched from ContactSdk when the fragment object is constructed, not when its view is
     * created. It is read only in the get-pro button handler, to check owner access.
     */
    private val sessionManager: SessionManager = ContactSdk.getSessionManager()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inside apply, this is the ComposeView, so fragment and view are captured explicitly.
        // view.findNavController() resolves the controller from the view tree, while the fragment
        // methods use the fragment's own lookup.
        return ComposeView(requireContext()).apply {
            val fragment = this@ProfileFragment
            val view = this
            // Dispose when the view's lifecycle ends
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Read inside setContent, so it is fetched again on every recomposition of this
                // top-level lambda. Its name is later passed as isFrom to the assign-service
                // destination.
                val userType = viewModel.getUserType()
                // showDialog drives ShowDeleteAlertDialog. getProState supplies the get-pro button
                // text and decides between the trial and pro analytics events.
                val showDialog by viewModel.showDialog.collectAsState()
                val getProState by viewModel.getProState.collectAsState()
                MyApp {
                    // Both states are handed to ProfileScreenContent. Here only BackHandler reads
                    // their visibility, hiding whichever is open before any navigation happens.
                    val bottomState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                    val sheetStateBlockDelete = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                    val coroutineScope = rememberCoroutineScope()

                    // A change to this state recomposes the content and restarts the
                    // LaunchedEffects keyed on its modal and pro-sheet flags.
                    val profileUIState by viewModel.profileUIState.collectAsState()
                    // Holds the message, icon and action text of the latest snackbar event across
                    // recompositions, so CustomComposeSnackBar renders what the host state is
                    // showing.
                    val snackBarData = remember {
                        mutableStateOf(
                            ProfileSnackBarData()
                        )
                    }

                    // True only for origin strings exactly equal to Calendar or Add Guest. Any
                    // other value, or a different case such as calendar, gives false, so back
                    // navigates up instead of popping through NavHelper.
                    val isValidOrigin =
                        fragment.args.originFrom == "Calendar" || fragment.args.originFrom == "Add Guest"

                    // Sheet for the block/delete options, opened from onBlockDeleteModalInvoked.
                    // skipHalfExpanded makes it move straight between hidden and expanded.
                    val sheetStateBlockSheet = rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Hidden,
                        skipHalfExpanded = true
                    )

                    // Create a modal bottom sheet state that only allows programmatic show/hide

                    val bottomSheetState = rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Hidden,
                        confirmValueChange = { _ -> false },
                        skipHalfExpanded = true
                    )
                    // In this file the get-pro sheet is moved only by the LaunchedEffect keyed on
                    // showProSheet and by the modal's close handler.
                    val sheetStateGetPro = rememberModalBottomSheetState(
                        initialValue = ModalBottomSheetValue.Hidden,
                        skipHalfExpanded = true
                    )
                    // Remembered so the host, and any snackbar it is showing, survives
                    // recomposition.
                    val snackbarHostState = remember { SnackbarHostState() }
                    // Handle show/hide events from events SharedFlow
                    LaunchedEffect(Unit) {
                        val contactName = ""
                        // collectLatest cancels the previous handler when a new event arrives, so
                        // a snackbar still waiting in showSnackbar gives way to the new one. The
                        // effect is keyed on Unit, so it starts once per composition.
                        fragment.viewModel.profileUiEvent.collectLatest { event ->
                            when (event) {
                                is ProfileUiEvent.ShowSnackBar -> {
                                    // Set first so the custom snackbar already has this event's
                                    // icon and action text when showSnackbar puts the message up.
                                    snackBarData.value = event.snackBarMessage
                                    // Suspends until the snackbar is dismissed or its short
                                    // duration ends. A null message becomes an empty string.
                                    snackbarHostState.showSnackbar(
                                        message = event.snackBarMessage.message.orEmpty(),
                                        actionLabel = "Action",
                                        duration = SnackbarDuration.Short
                                    )
                                }
                                is ProfileUiEvent.CustomerDeleted -> {
                                    // Passes true so the deleted contact's ID is published as a
                                    // fragment result before the screen is left.
                                    fragment.moveBackToContactList(true, isValidOrigin)
                                }
                                else -> {
                                    // Unknown event
                                }
                            }
                        }
                    }
                    // show or hide the confirmation modal with the responsive modal state
                    LaunchedEffect(profileUIState.responsiveModalState.isVisible) {
                        // Restarts whenever the visibility flag flips. show and hide suspend while
                        // the sheet animates, so they run inside the effect's coroutine.
                        if (profileUIState.responsiveModalState.isVisible) {
                            bottomSheetState.show()
                        } else {
                            bottomSheetState.hide()
                        }
                    }
                    // Same pattern for the get-pro sheet: true animates it open and false closes
                    // it, including when the close or button handlers clear the flag.
                    LaunchedEffect(profileUIState.showProSheet) {
                        if (profileUIState.showProSheet) {
                            sheetStateGetPro.show()
                        } else {
                            sheetStateGetPro.hide()
                        }
                    }
                    // Back first closes bottomState, then sheetStateBlockDelete. Only when neither
                    // is visible does it leave the screen, using the same origin rule as
                    // navigateBack.
                    BackHandler(onBack = {
                        if (bottomState.isVisible) {
                            // hide is a suspend call, so it is launched in the composition's scope
                            // rather than run in the callback.
                            coroutineScope.launch {
                                bottomState.hide()
                            }
                        } else if (sheetStateBlockDelete.isVisible) {
                            coroutineScope.launch {
                                sheetStateBlockDelete.hide()
                            }
                        } else {
                            if (isValidOrigin) {
                                fragment.clearFragmentsFromBackStack()
                            } else {
                                view.findNavController().navigateUpSafe()
                            }
                        }
                    })
                    // Later children draw above earlier ones, so the loader and the bottom-aligned
                    // snackbar cover the profile content.
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The SMS, call and email callbacks here only show empty-number or
                        // empty-email toasts; in this file the dialer, SMS app and browser open
                        // only from view-model events observed in onViewCreated. The phone-copy
                        // callback strips spaces first, so 98 76 54 becomes 987654. onAddClicked
                        // falls back to an empty ID when the contact is not loaded, and passes
                        // true as the edit route's second argument, where the three-dot Edit path
                        // passes false.
                        ProfileScreenContent(
                            viewModel = fragment.viewModel,
                            navigateBack = {
                                if (isValidOrigin) {
                                    fragment.clearFragmentsFromBackStack()
                                } else {
                                    view.findNavController().navigateUpSafe()
                                }
                            },
                            fragment.requireContext(),
                            bottomState,
                            sheetStateBlockDelete,
                            onAppointmentEventClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        event = "cust_profile_apptopen",
                                        component = "Profile_Fragment"
                                    )
                                )
                                fragment.appSharedViewModel.showGlobalBottomSheet(customerId = fragment.args.contactId , triggerSource = TriggerSource.PROFILE)
                            },
                            onHistoryClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        event = "cust_profile_apptsection",
                                        component = "Profile_Fragment"
                                    )
                                )
                                fragment.moveToAppointmentHistory()
                            },
                            onAssignServiceClick = {
                                fragment.viewModel.clearBottomSheet()
                                fragment.viewModel.servicesTaBGoogleAnalytics()
                                SentryLogcatAdapter.e("isFromProfile", "onCreateView: $userType")
                                fragment.appSharedViewModel.navigateTo(
                                    NavigationDestination.AssignService(
                                        userId = fragment.args.contactId,
                                        isFrom = userType.name
                                    )
                                )
                            },
                            fragment::updatePasswordClicked,
                            onSmsClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        event = "cust_profile_sms",
                                        component = "Profile_Fragment"
                                    )
                                )
                                fragment.showToast(
                                    fragment.getString(com.nordevio.contactmodule.R.string.contact_toast_message_empty_mobile_number)
                                )
                            },
                            onCallClick = {
                                fragment.showToast(
                                    fragment.getString(com.nordevio.contactmodule.R.string.contact_toast_message_empty_mobile_number)
                                )
                            },
                            onVideoCallClick = { data ->
                                when (data) {
                                    // Each busy state maps to a toast. The target user's call gets
                                    // its own message, while the signed-in user's call and
                                    // BothBusy share the you-are-on-call message; other states do
                                    // nothing.
                                    CallState.TargetUserBusy -> {
                                        fragment.showToast(
                                            view.context.getString(com.nordevio.contactmodule.R.string.contact_toast_message_user_is_on_call)
                                        )
                                    }

                                    CallState.LoggedInUserBusy -> {
                                        fragment.showToast(
                                            view.context.getString(com.nordevio.contactmodule.R.string.contact_toast_message_you_are_on_call)
                                        )
                                    }

                                    is CallState.BothBusy -> {
                                        fragment.showToast(
                                            fragment.getString(com.nordevio.contactmodule.R.string.contact_toast_message_you_are_on_call)
                                        )
                                    }

                                    else -> {
                                        //Do Nothing
                                    }
                                }
                            },
                            onEmailClick = {
                                fragment.showToast(
                                    fragment.getString(com.nordevio.contactmodule.R.string.contact_toast_message_empty_email)
                                )
                            },
                            openConnectChat = {
                                val customer = fragment.viewModel.contact.value
                                if (customer != null) {
                                    // Runs only once the contact has loaded. The contact goes to
                                    // the chat screen as a JSON string, together with this view's
                                    // nav controller.
                                    val customerJson: String = customer.toJson()

                                    ContactSdk.openConnectChatByContact(customerJson, view.findNavController())
                                }
                            },
                            openEarlyAccess = {
                                ContactSdk.openRequestEarlyAccess(view.findNavController())
                            },
                            onVerificationClick = viewModel::doUpdateVerificationStatus,
                            disableVerificationClick = ContactSdk.getContactConfiguration()?.isBrandingApp == true,
                            onUpdateClick = fragment::moveToUpdates,
                            onCopyPhoneNumber = {
                                fragment.copyToClip(
                                    it.replace(" ", ""),
                                    fragment.getString(com.nordevio.contactmodule.R.string.contact_snack_bar_message_mobile_number_copied)
                                )
                            },
                            onCopyEmail = {
                                fragment.copyToClip(
                                    it,
                                    fragment.getString(com.nordevio.contactmodule.R.string.contact_snack_bar_message_email_copied)
                                )
                            },
                            onEditDeleteSelection = fragment::onEditOrDeleteClicked,
                            resendClick = viewModel::resendInvitation,
                            cancelClick = viewModel::cancelInvitation,
                            isUpdatesPermissionClick = fragment::moveToAddTeamMember,
                            onTimeOffClicked = fragment::moveToTimeOff,
                            onPhoneClickAction = {
                                viewModel.onPhoneClickAction(view.context, it)
                            },
                            onSinglePhoneClicked = {
                                viewModel.onSinglePhoneClicked(view.context, it)
                            },
                            onEmailClicked = {
                                viewModel.onEmailClicked(view.context, it)
                            },
                            onBlockDeleteModalInvoked = {
                                coroutineScope.launch {
                                    // show suspends while the sheet animates, so it runs in the
                                    // remembered scope.
                                    sheetStateBlockSheet.show()
                                }
                            },
                            navToOtp = { number ->
                                ContactSdk.openOtpVerification(number, view.findNavController())
                            },
                            currentBottomSheet = viewModel.currentBottomSheet,
                            isSmsOpen = viewModel.isSmsOpen,
                            onAddClicked = {
                                val editProfileRoute =
                                    ProfileFragmentDirections.actionNavContactProfileToNavEditContactProfile(
                                        fragment.viewModel.contact.value?.id ?: "",
                                        true
                                    )
                                view.findNavController()
                                    .navigate(editProfileRoute, DeeplinkAnimation.navOptions)
                            }
                        )
                        // Overlay drawn above the content while loaderVisibility is true.
                        if (profileUIState.loaderVisibility) {
                            CommonCircularProgressBar()
                        }
                        // Always composed and rendered through snackbarHostState. Null fields in
                        // snackBarData fall back to empty text.
                        CustomSnackBar.CustomComposeSnackBar(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            snackBarHostState = snackbarHostState,
                            snackBarMessage = snackBarData.value.message ?: "",
                            actionText = snackBarData.value.actionText ?: "",
                            icon = snackBarData.value.icon,
                            showIcon = snackBarData.value.isIconVisible,
                            showAction = snackBarData.value.isActionTextVisible
                        )
                    }
                    // The toast fires while composing, so hideToast is called right after it.
                    // Without that call, every recomposition while the flag stays set would show
                    // the toast again.
                    if (profileUIState.toastVisibility.isVisible) {
                        fragment.showToast(profileUIState.toastVisibility.message)
                        viewModel.hideToast()
                    }
                    // After each finished resend or cancel status, the callback refetches the role
                    // and invitation and sets the status to START. START matches no branch in
                    // HandleResendCancel, so each toast shows once.
                    HandleResendCancel(
                        view.context,
                        viewModel,
                        function = {
                            fragment.viewModel.fetchRoleAndInviteById()
                            fragment.viewModel.handleInvitation("START")
                        },
                    )
                    // A missing contact configuration counts as not a branding app.
                    val isBrandingApp = ContactSdk.getContactConfiguration()?.isBrandingApp == true

                    // showDialog comes from the collected flow. backToContactList forwards the
                    // dialog's deleted flag, together with this screen's origin rule, to
                    // moveBackToContactList.
                    ShowDeleteAlertDialog(
                        terminologyStringProvider = fragment.terminologyStringProvider,
                        isBrandingApp,
                        context = fragment.requireContext(),
                        contact = fragment.viewModel.contact,
                        showDialog,
                        isUserStaff = fragment.viewModel.isUserStaff,
                        onDismiss = viewModel::onDialogDismiss,
                        onFirstDelete = viewModel::onFirstDelete,
                        onStaffDelete = viewModel::onStaffDelete,
                        onConfirmDelete = viewModel::onConfirmDelete,
                        backToContactList = { fragment.moveBackToContactList(it, isValidOrigin) },
                        onShowHistory = fragment::moveToAppointmentHistory,
                        hasFutureAppointments = viewModel::hasFutureAppointments,
                        getEvents = viewModel::getEvents,
                        updateShowStatus = viewModel::updateShowStatus,
                    )
                    // Each action hides the sheet in a launched coroutine without waiting for the
                    // animation, so the view-model calls after it run while the sheet is still
                    // closing. Delete opens the delete popup. Any block option logs analytics and
                    // then calls blockOrShowProSheet. Whether blocking is offered comes from
                    // isBlockConfigured in getProfileScreenOptions.
                    BlockDeleteBottomSheet(
                        bottomSheetContent = profileUIState.blockOptionsContent,
                        sheetState = sheetStateBlockSheet,
                        showDelete = fragment.viewModel.shouldShowDeleteOption(),
                        onCancel = {
                            coroutineScope.launch {
                                sheetStateBlockSheet.hide()
                            }
                        },
                        onDelete = {
                            coroutineScope.launch {
                                sheetStateBlockSheet.hide()
                            }
                            fragment.viewModel.showDeletePopup()
                        },
                        onOptionClicked = {
                            coroutineScope.launch {
                                sheetStateBlockSheet.hide()
                            }
                            fragment.viewModel.logAnalyticsForBlockUnblock()
                            fragment.viewModel.blockOrShowProSheet()
                        },
                        isBlockFeatureAvailable = fragment.viewModel.getProfileScreenOptions().isBlockConfigured,
                        terminologyStringProvider = fragment.terminologyStringProvider
                    )
                    // Get-pro modal tied to showProSheet. The button clears the flag and logs
                    // either the trial or the pro event, depending on isFreeTrial.
                    BlockCustomerProModal(
                        buttonTextId = getProState.bannerGetProButtonTextRes,
                        bottomSheetState = sheetStateGetPro,
                        isVisible = profileUIState.showProSheet,
                        onCloseClicked = {
                            coroutineScope.launch {
                                // Clearing the flag after this also restarts the showProSheet
                                // effect, which calls hide on the same sheet.
                                sheetStateGetPro.hide()
                            }
                            fragment.viewModel.setProSheetVisibility(false)
                            fragment.viewModel.logAnalytics("blockcust_featuremodal_dismiss")
                        },
                        onButtonClick = {
                            fragment.viewModel.setProSheetVisibility(false)
                            fragment.viewModel.logAnalytics(
                                if (getProState.isFreeTrial) "blockcust_featuremodal_gettrial"
                                else "blockcust_featuremodal_getpro"
                            )
                            if ((fragment.sessionManager.accessType() == AccessType.OWNER) && fragment.sessionManager.isCurrentAccountPrimary()) {
                                // Only an OWNER on the primary account goes to the purchase
                                // screen. An OWNER on a secondary account, or any non-owner, gets
                                // the contact-owner alert instead.
                                fragment.appSharedViewModel.navigateTo(NavigationDestination.PremiumPurchase)
                            } else {
                                // Opens the confirmation popup as the owner alert; its positive
                                // button below only logs.
                                fragment.viewModel.showCommonConfirmationPopup(ResponsiveModalType.PREMIUM_CONTACT_OWNER_ALERT)
                            }
                        }
                    )
                    // One popup serves every ResponsiveModalType; its texts come from the current
                    // dialogType on each recomposition. contactName is empty until the contact
                    // loads. The positive button clears the popup state and hides the sheet before
                    // acting on the type.
                    ProfileViewConfirmationPopups(
                        contactName = fragment.viewModel.contact.value?.fullName ?: "",
                        bottomSheetState = bottomSheetState,
                        isVisible = profileUIState.responsiveModalState.isVisible,
                        modalDisplayInfo = profileUIState.responsiveModalState.dialogType.toModalDisplayInfo(
                            terminologyStringProvider = fragment.terminologyStringProvider,
                            context = view.context
                        ),
                        onPositiveButtonClick = {
                            fragment.viewModel.hideCommonConfirmationPopup()
                            coroutineScope.launch { bottomSheetState.hide() }
                            when (profileUIState.responsiveModalState.dialogType) {
                                ResponsiveModalType.BLOCK -> {
                                    fragment.viewModel.blockCustomer()
                                }

                                ResponsiveModalType.DELETE_CUSTOMER -> {
                                    fragment.viewModel.checkAndDeleteCustomer()
                                }

                                ResponsiveModalType.UNBLOCK -> {
                                    fragment.viewModel.unBlockCustomer()
                                }

                                ResponsiveModalType.EDIT_BLOCKED_CUSTOMER -> {
                                    fragment.viewModel.unBlockCustomerAndNavigateToEdit()
                                }

                                // Blocked contacts log the delete confirmation first, then take
                                // the same delete path as DELETE_CUSTOMER.
                                ResponsiveModalType.DELETE_BLOCKED_CUSTOMER -> {
                                    fragment.viewModel.logAnalytics("cust_blockedprofile_deletecnfrm")
                                    fragment.viewModel.checkAndDeleteCustomer()
                                }

                                // Confirming the future-appointments alert opens the appointment
                                // history.
                                ResponsiveModalType.FUTURE_APPOINTMENTS_ALERT -> {
                                    fragment.moveToAppointmentHistory()
                                }

                                // For the owner alert, confirming only logs and nothing navigates.
                                ResponsiveModalType.PREMIUM_CONTACT_OWNER_ALERT -> {
                                    fragment.viewModel.logAnalytics("blockcust_getpro_askadmin")
                                }

                            }
                        },
                        onCloseClicked = {
                            when (profileUIState.responsiveModalState.dialogType) {
                                // Closing logs only for the blocked-contact edit and delete
                                // popups. Every type then has its popup state cleared.
                                ResponsiveModalType.EDIT_BLOCKED_CUSTOMER -> {
                                    fragment.viewModel.logAnalytics("cust_blockedprofile_editcancel")
                                }

                                ResponsiveModalType.DELETE_BLOCKED_CUSTOMER -> {
                                    fragment.viewModel.logAnalytics("cust_blockedprofile_deletecancel")
                                }

                                else -> {}
                            }
                            fragment.viewModel.hideCommonConfirmationPopup()
                        }
                    )
                }
            }
        }
    }

    /**
     * it is true when the contact was deleted. In that case the current contact ID is added to the
     * view model's deleted list, and the whole list is posted under deletedContactId with the
     * result key contactModifiedResultKey. The list is copied into an ArrayList because
     * putStringArrayList needs one. If the contact is not loaded, nothing is added, but the list
     * is still sent.
     */
    internal fun moveBackToContactList(
        it: Boolean,
        isValidOrigin: Boolean
    ) {
        if (it) {
            viewModel.contact.value?.id?.let { it1 ->
                viewModel.updateDeletedContactList(it1)
            }
            val bundle = Bundle().apply {
                putStringArrayList(
                    "deletedContactId",
                    ArrayList(viewModel.deletedContactsList),
                )
            }
            setFragmentResult("contactModifiedResultKey", bundle)
        }
        // Runs whether or not anything was deleted, so a false flag only navigates.
        if (isValidOrigin) {
            clearFragmentsFromBackStack()
        } else {
            findNavController().navigateUpSafe()
        }
    }

    // Moves to the appointment history screen
    internal fun moveToAppointmentHistory() {
        // Clears the open bottom sheet before handing navigation to the shared view model. Reached
        // from the history click, the delete dialog and the future-appointments popup.
        viewModel.clearBottomSheet()
        appSharedViewModel.navigateTo(
            NavigationDestination.AppointmentHistory(userId = args.contactId),
        )
    }

    /**
     * Only the exact string Edit opens editing. Any other action, such as edit or Delete, starts
     * the delete flow.
     */
    internal fun onEditOrDeleteClicked(action: String) {
        if (action == "Edit") {
            viewModel.clearBottomSheet()
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    event = "cust_profile_3dotedit",
                    component = "Profile_Fragment"
                )
            )
            // Passes false here, where onAddClicked passes true.
            val navId = ProfileFragmentDirections.actionNavContactProfileToNavEditContactProfile(
                args.contactId,
                false
            )
            findNavController().navigate(navId, DeeplinkAnimation.navOptions)
        } else {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    event = "cust_profile_3dotdelete",
                    component = "Profile_Fragment"
                )
            )
            viewModel.onDeleteFlowClicked()
        }
    }

    /**
     * Logs analytics, then defers to the view model. In this file the password screen is opened
     * only by the onUpdatePasswordClickEvent observer.
     */
    internal fun updatePasswordClicked() {
        viewModel.updatePasswordTaBGoogleAnalytics()
        viewModel.onUpdatePasswordClicked()
    }

    internal fun moveToTimeOff() {
        viewModel.clearBottomSheet()
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = "sett_myprofile_timeoff",
                component = "Profile_Fragment"
            )
        )
        // Nothing happens when the contact is not loaded. The deep link is built from the
        // contact's ID and the user type's name.
        viewModel.contact.value?.let {
            val deepLink = WorkingHoursDeepLink.getTimeOffUri(it.id, viewModel.getUserType().name)
            findNavController().navigate(deepLink, DeeplinkAnimation.navOptions)
        }
    }

    internal fun moveToAddTeamMember(requestPermission: String) {
        viewModel.clearBottomSheet()
        // Passes Yes first, a nullable contact ID, and the caller's requestPermission. It also
        // passes the email, full name, permission and invitation status as they are at the time of
        // the tap.
        val action =
            ProfileFragmentDirections.actionNavContactProfileToNavAddTeamMember(
                "Yes",
                viewModel.contact.value?.id,
                viewModel.email.value,
                viewModel.constructFullName(),
                viewModel.permission.value,
                requestPermission,
                viewModel.invitationStatus.value
            )
        findNavController().navigate(action, DeeplinkAnimation.navOptions)
    }

    internal fun moveToUpdates() {
        viewModel.clearBottomSheet()
        viewModel.updatesTaBGoogleAnalytics()
        // Navigates only while the current destination is nav_contact_profile. From any other
        // destination the action does not exist and Navigation would throw
        // IllegalArgumentException, for example on a quick second tap after the first navigation.
        findNavController().currentDestination?.run {
            if (id == com.nordevio.contactmodule.R.id.nav_contact_profile) {
                val action = ProfileFragmentDirections.actionNavContactProfileToUpdatesFragment(
                    args.contactId,
                    viewModel.isUserStaff.value
                )
                findNavController().navigate(action, DeeplinkAnimation.navOptions)
            }
        }
    }

    private fun copyToClip(value: String, message: String) {
        // requireActivity throws if the fragment is detached when a copy is requested.
        commonsHelper.copyToClipboard(value, requireActivity(), message)
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again with the next view. Each acts only when getContentIfNotHandled returns a
     * value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialPhoneNumber does nothing for an empty number, or when the profile belongs to the
        // signed-in user.
        viewModel.onPhoneClickedEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { it1 ->
                dialPhoneNumber(it1)
            }
        }

        // This event opens the SMS app, not the dialer.
        viewModel.onPhoneNumberClickedEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { phone ->
                sendSms(phone, requireContext())
            }
        }

        viewModel.urlClickedEvent.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let {
                launchUrl(it)
            }
        }

        viewModel.onEditClickedEvent.observe(viewLifecycleOwner) { event ->
            if (event?.getContentIfNotHandled() != null) {
                // Navigation errors are caught and sent to Sentry instead of propagating. The
                // destination check keeps the action from being used from another screen.
                try {
                    findNavController().currentDestination?.run {
                        if (id == com.nordevio.contactmodule.R.id.nav_contact_profile) {
                            val action = ProfileFragmentDirections.actionNavContactProfileToNavEditContactProfile(args.contactId, false)
                            findNavController().navigate(action, DeeplinkAnimation.navOptions)
                        }
                    }
                } catch (e: Exception) {
                    SentryHelper.captureMessageAsPerContactModule(
                        message = "Profile overview - Navigation to edit profile failed",
                        throwable = e
                    )
                }
            }
        }

        // Here the try also covers reading the event. A failure is sent to Sentry and logged under
        // the ProfileActivity tag.
        viewModel.onCalendarClickedEvent.observe(viewLifecycleOwner) { event ->
            try {
                if (event?.getContentIfNotHandled() != null) {
                    viewModel.clearBottomSheet()
                    appSharedViewModel.navigateTo(
                        NavigationDestination.ManageCalendar(userId = args.contactId,isFrom = "UserProfile"),
                    )
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    message = "Profile overview - Opening calendar CTA failed",
                    throwable = e
                )
                errorLog("ProfileActivity", "onCalendarClickedEvent: ${e.message}")
            }
        }

        viewModel.onUpdatePasswordClickEvent.observe(viewLifecycleOwner) { event ->
            try {
                if (event?.getContentIfNotHandled() != null) {
                    viewModel.clearBottomSheet()
                    // Branding apps open the change-password screen through ContactSdk. Otherwise
                    // the shared view model handles UpdatePassword, and a null configuration also
                    // takes that path.
                    if (ContactSdk.getContactConfiguration()?.isBrandingApp == true) {
                        ContactSdk.openChangePassword(navController = findNavController())
                    } else {
                        appSharedViewModel.navigateTo(NavigationDestination.UpdatePassword)
                    }
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule(
                    message = "Profile overview - Opening update password failed",
                    throwable = e
                )
                errorLog("ProfileActivity", "onUpdatePasswordClickedEvent: ${e.message}")
            }
        }
        // Watches this back-stack entry's saved state for a phone number stored under
        // out_bound_call_notice_number. A null value is ignored. After the notice is shown, the
        // same key is passed to clearBackStackSavedState.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String?>(
            "out_bound_call_notice_number"
        )?.observe(viewLifecycleOwner) {
            it?.let { phoneNumber ->
                //display the notice
                viewModel.showOutBoundNotice(phoneNumber)
                findNavController().clearBackStackSavedState("out_bound_call_notice_number")
            }
        }
    }

    /**
     * Passes only nav_new_contact to NavHelper.checkAndPopFragmentFromBackStack. Used for Calendar
     * and Add Guest origins in place of navigating up.
     */
    private fun clearFragmentsFromBackStack() {
        val destinationIds = listOf(com.nordevio.contactmodule.R.id.nav_new_contact)
        NavHelper.checkAndPopFragmentFromBackStack(findNavController(), destinationIds)
    }

    override fun onPause() {
        super.onPause()
        // Restores the mode saved in onResume, so other screens in the activity get their own soft
        // input behaviour back.
        requireActivity().window.setSoftInputMode(previousSoftInputMode)
    }

    override fun onResume() {
        super.onResume()
        val window = requireActivity().window
        // The current mode is saved before ADJUST_RESIZE is set. Swapping these two lines would
        // save ADJUST_RESIZE, and onPause could never restore the original mode.
        previousSoftInputMode = window.attributes.softInputMode
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Reloads the contact on every resume, so returning from edit or other screens shows fresh
        // data.
        viewModel.getContact()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
     * example, 5550100 becomes tel:5550100. Empty numbers and the signed-in user's own profile are
     * skipped.
     */
    private fun dialPhoneNumber(phoneNumber: String) {
        if (phoneNumber.isNotEmpty() && isNotCurrentUser()) {
            val dialIntent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$phoneNumber")
            )
            startActivity(dialIntent)
        }
    }

    /**
     * Public, unlike the other helpers, and takes its Context from the caller. An empty number
     * does nothing.
     */
    fun sendSms(phoneNumber: String, context: Context) {
        if (phoneNumber.isNotEmpty()) {
            val smsIntent = Intent(Intent.ACTION_SENDTO)
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT)
            smsIntent.type = "vnd.android-dir/mms-sms"
            smsIntent.data = Uri.parse("sms:$phoneNumber")
            ContextCompat.startActivity(context, smsIntent, null)
        }
    }

    /**
     * Uses the activity as context; requireActivity throws if this is called while detached.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
    }

    private fun launchUrl(url: String) {
        if (url.isNotEmpty()) {
            var webUrl = url
            if (!url.startsWith("http")) {
                webUrl = "http://${url}"
            }
            requireContext().openUrlInBrowser(webUrl)
        }
    }

    /**
     * Compares the stored user ID with the loaded contact's ID. Before the contact loads the right
     * side is null, so the result then depends on whether userId is also null.
     */
    private fun isNotCurrentUser(): Boolean {
        return ContactAppPreferences.userId != viewModel.contact.value?.id
    }
}
