/*
 * Lists the external calendars from the view model's uiState in a Compose screen and forwards
 * connect, pro and disconnect taps back to the view model. One-off events from uiEvents are read
 * in observeViewModel, which starts in onViewCreated, and each is turned into a custom tab
 * sign-in, a dialog or a toast. Closing the sign-in tab reports back through customTabsLauncher.
 * One field, discardOrLeaveDialog, is shared by the dialog methods and onGetProClick: each returns
 * early while it is showing, and onDestroy dismisses it.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.ui

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.customtabs.getCustomTabsIntent
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialogWithOptions
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.models.OptionDialogConfig
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.externalcalendar.presentation.CalendarSyncEvent
import com.nordevio.calendarplugin.externalcalendar.presentation.components.ConnectedCalendars
import com.nordevio.calendarplugin.externalcalendar.presentation.components.SyncCalendarItemLayout
import com.nordevio.calendarplugin.externalcalendar.presentation.toErrorMessage
import com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel.ManageCalendarViewModel
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ManageCalendarFragment : Hilt_ManageCalendarFragment() {

    /**
     * Scoped to this fragment, so the same view model outlives view recreation while the fragment
     * stays on the back stack.
     */
    private val viewModel: ManageCalendarViewModel by viewModels()
    /**
     * Holds the most recent dialog from any of the dialog paths, so at most one of them is open at
     * a time.
     */
    private var discardOrLeaveDialog: AlertDialog? = null

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment reaches STARTED.
     */
    private val customTabsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Runs however the tab was closed; the result itself is ignored and the view model is only
        // told the auth screen is gone.
        viewModel.onAuthScreenClosed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the view's lifecycle rather than the fragment's, so a
            // fragment kept on the back stack does not keep composing into a destroyed view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Recomposes the screen each time the view model publishes a new state.
                val state by viewModel.uiState.collectAsState()

                Column(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxHeight()
                        .background(Theme.color.background.canvas),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CommonHeader(
                        title = stringResource(id = R.string.calendar_manage_calendar_title),
                        onBackClick = findNavController()::navigateUp
                    )
                    Text(
                        text = stringResource(id = R.string.calendar_manage_calendar_description),
                        modifier = Modifier.padding(16.dp),
                        color = Theme.color.text.secondary,
                        style = Theme.typography.text.t14.regular
                    )
                    // One row per available calendar. Connect taps reach activateCalendar only
                    // when the private isInternetAvailable check passes. The pro tap opens the
                    // Google paywall for GOOGLE and the Microsoft one for any other type, and the
                    // analytics event fires even if onGetProClick returned early.
                    state.availableCalendars.forEach { item ->
                        SyncCalendarItemLayout(
                            externalCalTestTag = item.automationTag,
                            title = item.title,
                            description = item.description,
                            icon = item.iconRes,
                            onButtonClick = {
                                if (isInternetAvailable()) {
                                    // Taps made while offline are dropped here without any
                                    // message.
                                    viewModel.activateCalendar(item.type)
                                }
                            },
                            isConnected = item.isConnected,
                            isLoading = item.isLoading,
                            isPro = state.showGetProLabel,
                            onProClick = {
                                if (item.type == ExternalCalendarType.GOOGLE)
                                    onGetProClick(BillingViews.CalendarSyncGoogle)
                                else
                                    onGetProClick(BillingViews.CalendarSyncMicroSoft)
                                viewModel.triggerAnalyticsEvent(item.type)
                            },
                            getProText = state.getProButtonRes,
                        )
                    }
                    // The section is hidden when nothing is connected; its more icon passes the
                    // calendar id and type straight into showDeleteCalendarDialog.
                    if (state.connectedCalendars.isNotEmpty()) {
                        ConnectedCalendars(
                            connectedCalendars = state.connectedCalendars,
                            onMoreIconClick = ::showDeleteCalendarDialog
                        )
                    }
                }

                if (state.isLoading) {
                    // The label comes from loaderTextRes, so the view model picks which loading
                    // message is shown.
                    CommonCircularProgressBar(
                        modifier = Modifier
                            .height(30.dp)
                            .width(30.dp)
                            .padding(bottom = 12.dp),
                        text = stringResource(id = state.loaderTextRes)
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only once the view exists, because observeViewModel uses
        // viewLifecycleOwner.
        observeViewModel()
    }

    /**
     * The launch is cancelled when the view is destroyed and restarted on the next onViewCreated,
     * so events are only handled while a view is attached.
     */
    private fun observeViewModel() = viewLifecycleOwner.lifecycleScope.launch {
        viewModel.uiEvents.collect { event ->
            when (event) {
                is CalendarSyncEvent.OpenAuthScreen -> {
                    // When the fragment has no context the event is dropped without opening
                    // anything.
                    context?.let { openAuthScreen(it, event) }
                }

                is CalendarSyncEvent.ShowConflictCalendars -> {
                    showConfirmationWithOptionsDialog(
                        options = event.calendars,
                        calendarType = event.calendarType
                    )
                }

                is CalendarSyncEvent.ShowSyncUnsyncDialog -> {
                    // The dialog state carries both the calendar type and the sync action, which
                    // pick the title and body text.
                    showSyncUnsyncDialog(event.dialogState.calendarType, event.dialogState.syncAction)
                }

                is CalendarSyncEvent.ShowErrorToast -> {
                    // The error is mapped to readable text through the fragment's resources before
                    // it is shown.
                    context?.showToast(event.error.toErrorMessage(resources))
                }
            }
        }
    }

    private fun openAuthScreen(context: Context, event: CalendarSyncEvent.OpenAuthScreen) {
        try {
            // Launching through customTabsLauncher means onAuthScreenClosed runs when the user
            // returns from the tab.
            customTabsLauncher.launch(
                context.getCustomTabsIntent(event.session, event.url)
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when no activity can handle the custom tab intent. The user gets a toast,
            // and the auth URL is added as a breadcrumb before the Sentry message so the report
            // shows which URL failed.
            context.showToast(
                context.getString(R.string.calendar_manage_auth_screen_error)
            )
            SentryHelper.addBreadcrumbWithCategory(event.url)
            SentryHelper.captureMessageForCalendar(
                "ExternalCalendar - Open chrome tab issue",
                "external_calendar"
            )
        }
    }

    private fun showDeleteCalendarDialog(calendarId: String, calendarType: ExternalCalendarType) {
        // A second request while a dialog is open is dropped, not queued.
        if (this.discardOrLeaveDialog?.isShowing == true) return
        this.discardOrLeaveDialog =
            context?.let {
                // A null result from the dialog builder, or a missing context, leaves the shared
                // field null, so later dialogs are not blocked.
                it.createNativeDialog(
                    DialogConfig(
                        title = getString(R.string.calendar_dialog_disconnect_calendar),
                        description = getString(R.string.calendar_dialog_disconnect_external_calendar_description),
                        positiveButtonTitle = getString(R.string.calendar_dialog_yes_disconnect),
                        negativeButtonTitle = getString(R.string.calendar_commons_cancel),
                        onPositiveClick = {
                            viewModel.deactivateCalendar(calendarId, calendarType)
                        },
                        onNegativeClick = { }
                    )
                )?.apply {
                    // Showing the dialog does not disconnect anything; deactivateCalendar runs
                    // only from the positive button.
                    show()
                }
            }
    }

    /**
     * Shows an informational dialog whose only action is acknowledging it; neither button calls
     * the view model.
     */
    private fun showSyncUnsyncDialog(calendarType: ExternalCalendarType, syncAction: String) {
        if (this.discardOrLeaveDialog?.isShowing == true) return
        this.discardOrLeaveDialog =
            context?.let {
                it.createNativeDialog(
                    DialogConfig(
                        title = getSyncOrUnSyncDialogTittle(syncAction, calendarType),
                        description = if (syncAction == "SYNC")
                            getString(R.string.external_calendar_sync_dialog_body)
                        else getString(R.string.external_calendar_unsync_dialog_body),
                        positiveButtonTitle = getString(R.string.calendar_alert_okay),
                        negativeButtonTitle = "",
                        onPositiveClick = { },
                        onNegativeClick = { },
                    )
                )?.apply {
                    show()
                }
            }
    }

    private fun showConfirmationWithOptionsDialog(
        options: List<ConflictCalendarInfo>,
        calendarType: ExternalCalendarType
    ) {
        // Uses the same single-dialog guard as the other dialog methods.
        if (this.discardOrLeaveDialog?.isShowing == true) return

        this.discardOrLeaveDialog = this.context?.let { context ->
            context.createNativeDialogWithOptions(
                optionDialogConfig = OptionDialogConfig(
                    dialogConfig = DialogConfig(
                        title = getString(R.string.calendar_dialog_choose_calendar),
                        positiveButtonTitle = getString(R.string.calendar_manage_calendar_activate_sync),
                        negativeButtonTitle = getString(R.string.calendar_commons_cancel),
                        onPositiveClick = { },
                        onNegativeClick = { }
                    ),
                    options = options.map { it.title },
                    selectedOption = { selectedIndex ->
                        viewModel.selectExternalCalendarForSync(
                            calendarType = calendarType,
                            calendarId = options[selectedIndex].id
                        )
                    }
                )
            )
        }?.apply { show() }
    }

    private fun getSyncOrUnSyncDialogTittle(
        syncAction: String,
        calendarType: ExternalCalendarType
    ): String {
        // Joins four strings with single spaces: "SYNC" with GOOGLE gives currently, connecting,
        // google and title in that order, while any other action gives disconnecting and any
        // non-Google type gives the office string.
        return getString(R.string.calendar_manage_calendar_currently) +
                " " +
                getString(
                    if (syncAction == "SYNC")
                        R.string.calendar_manage_calendar_connecting
                    else
                        R.string.calendar_manage_calendar_disconnecting
                ) + " " +
                getString(
                    if (calendarType == ExternalCalendarType.GOOGLE)
                        R.string.calendar_manage_calendar_google
                    else
                        R.string.calendar_manage_calendar_office
                ) + " " +
                getString(R.string.calendar_manage_calendar_title)
    }

    /**
     * Any exception, such as a missing settings key or a failed service lookup, only adds a
     * breadcrumb, and the method then reports power saving as off.
     */
    private fun checkPowerSaverMode(): Boolean {
        try {
            // On Xiaomi devices the power saver state is read from system settings
            return if (Build.MANUFACTURER.equals("xiaomi", true)) {
                Settings.System.getInt(
                    requireContext().contentResolver,
                    "POWER_SAVE_MODE_OPEN"
                ) == 1
            } else {
                val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                pm.isPowerSaveMode
            }
        } catch (_: Exception) {
            SentryHelper.addBreadcrumbWithCategory(
                "ExternalCalendar: Getting issue while check power mode"
            )
        }
        return false
    }

    private fun isInternetAvailable(): Boolean {
        // Passes the nullable fragment context straight to the extension, which is called on a
        // nullable receiver.
        return context.isInternetAvailable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving the fragment, and clearing the field
        // drops the reference to it.
        discardOrLeaveDialog?.dismiss()
        discardOrLeaveDialog = null
    }

    private fun onGetProClick(billingViews: BillingViews) {
        // The paywall is not opened while another dialog is showing.
        if (this.discardOrLeaveDialog?.isShowing == true) return
        findNavController().handleBillingNavigation(
            billingViews = billingViews
        ) {
            // The dialog returned here goes into the shared field, so it blocks the other dialogs
            // and is dismissed in onDestroy like them.
            this.discardOrLeaveDialog = this.context?.showPermissionDeniedDialog()
        }
    }

    private fun manageCalendarAnalyticsEvent(eventLabel: String) {
        // Sends the given label as the event under the "manage_calendar" component.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "manage_calendar",
                event = eventLabel,
            )
        )
    }

}
