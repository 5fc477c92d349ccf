/*
 * Shows a menu of global actions, as a plain dialog on tablets or as a draggable bottom sheet
 * otherwise, and draws the items from GlobalActionModalViewModel's uiState with Compose. Tapping
 * an item first closes the sheet, then asks the activity-scoped AppSharedViewModel to navigate to
 * a destination built from the sheet's slot data, so whoever observes that shared model does the
 * actual navigation. Every close goes through the isDismissing guard: safeDismiss and onDismiss
 * both set it, and onDestroyView clears it. onDismiss also writes a closed flag into the previous
 * back stack entry's savedStateHandle.
 */
package com.nordevio.globalactionmodal.fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.globalactionmodal.R
import com.nordevio.globalactionmodal.composables.GlobalActionSheetContent
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.model.GlobalActionSheetItem
import com.nordevio.globalactionmodal.viewmodel.GlobalActionModalViewModel
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingEvents.model.TriggerSource
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates Hilt_GlobalActionModalFragment as a subclass of BottomSheetDialogFragment.
 * Injection runs during attach, so commonsHelper is set before onCreateDialog reads it.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class GlobalActionModalFragment : Hilt_GlobalActionModalFragment() {

    @Inject
    lateinit var commonsHelper: Helper

    private val viewModel: GlobalActionModalViewModel by viewModels()
    /**
     * This model is scoped to the host activity, so a navigation request posted here outlives this
     * fragment once it is dismissed.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()
    /**
     * Stays true from the first close request until the view is destroyed, so a second item tap
     * cannot pop the back stack again.
     */
    private var isDismissing = false

    /**
     * Tablets get a centered dialog; all other devices get a bottom sheet that the user can drag
     * down to close.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        if (commonsHelper.isTablet(requireContext())) {
            Dialog(requireContext(), com.nordevio.androiddesignsystem.R.style.DefaultAlertDialogTheme)
        } else {
            BottomSheetDialog(requireContext(), com.nordevio.androiddesignsystem.R.style.RoundedBottomSheetTheme)
                .apply {
                    behavior.isDraggable = true
                }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle rather than when the
            // view leaves its window, which suits a view owned by a dialog fragment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                val uiState by viewModel.uiState.collectAsState()
                // An item tap dismisses before handling, so the sheet is already closing when the
                // navigation request is posted. The slot data comes from the uiState read in this
                // composition.
                GlobalActionSheetContent(
                    modifier = Modifier,
                    items = uiState.items,
                    onItemClick = {
                        safeDismiss()
                        handleItemClick(it, uiState.actionSheetData)
                    },
                    onConnectClick = {
                        handleOnConnectClick()
                    },
                )
            }
        }

    /**
     * Unlike an item tap, this navigates without closing the sheet.
     */
    private fun handleOnConnectClick() {
        appSharedViewModel.navigateTo(NavigationDestination.GatewayListing(isFromAppointment = false))
    }

    private fun safeDismiss() {
        if (isDismissing) return
        isDismissing = true

        try {
            // When the fragment is detached or its state is already saved, popping the back stack
            // could throw, so the dialog is dismissed with state loss allowed instead.
            if (!isAdded || isStateSaved) {
                dismissAllowingStateLoss()
                return
            }

            try {
                // findNavController throws IllegalStateException when no NavController is found.
                // This inner catch reports the error without reaching the outer fallback dismiss.
                val navController = findNavController()
                // Only pop if we're currently on this fragment's destination
                if (navController.currentDestination?.id == R.id.globalActionModalFragment) {
                    navController.popBackStack()
                }
            } catch (e: IllegalStateException) {
                SentryHelper.captureExceptionAsPerModule(e)
            }
        } catch (e: IllegalStateException) {
            // The outer fallback reports the error and then attempts a bare dismiss, so the sheet
            // is not left open.
            SentryHelper.captureExceptionAsPerModule(e)
            // Try dismiss as last resort, but wrap it in another try-catch
            try {
                dismissAllowingStateLoss()
            } catch (e2: Exception) {
                SentryHelper.captureExceptionAsPerModule(e2)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Every close route reaches this method, including a swipe or a back press, so setting the
        // guard here makes any later safeDismiss call return early.
        if (!isDismissing) {
            isDismissing = true
        }

        try {
            super.onDismiss(dialog)

            // Tell the previous destination that the sheet was closed
            findNavController()
                .previousBackStackEntry
                ?.savedStateHandle
                ?.set("global_action_sheet_closed", true)

        } catch (e: IllegalStateException) {
            // Errors from super.onDismiss or from findNavController are reported here and not
            // rethrown.
            SentryHelper.captureExceptionAsPerModule(e)
        }
    }

    override fun onDestroyView() {
        // Clearing the guard lets this fragment instance close again if its view is created anew.
        isDismissing = false
        super.onDestroyView()
    }


    private fun handleItemClick(item: GlobalActionSheetItem, slotData: GlobalActionSheetData) {
        when (item) {
            is GlobalActionSheetItem.Service -> {
                appSharedViewModel.navigateTo(NavigationDestination.SelectService(isService = true,
                    providerId = slotData.providerKey,
                    selectedTime = slotData.time ?: " ",
                    duration = slotData.duration.takeIf { slotData.isFromExpandedSlotPicker },
                    customerId = slotData.customerId,
                    showAllService = slotData.showAllService, skipTimeSlotSelection = slotData.skipTimeSlotSelection, byPassBooking = slotData.bypassBooking
                ))
            }

            is GlobalActionSheetItem.Class -> {
                appSharedViewModel.navigateTo(NavigationDestination.SelectService(isService = false,
                    providerId = slotData.providerKey,
                    selectedTime = slotData.time ?: " ",
                    duration = slotData.duration,
                    customerId = slotData.customerId,
                    showAllService = slotData.showAllService, skipTimeSlotSelection = slotData.skipTimeSlotSelection, byPassBooking = slotData.bypassBooking
                ))
            }

            is GlobalActionSheetItem.Event -> {
                appSharedViewModel.navigateTo(NavigationDestination.EventSummary(
                    providerId = slotData.providerKey,
                    selectedTime = slotData.time ?: " ",
                    duration = slotData.duration,
                    customerId = slotData.customerId,
                    byPassBooking = slotData.bypassBooking
                ))
            }

            is GlobalActionSheetItem.ShareSlots -> {
                // Only ShareSlots, QuickPayment and ShareBookingPage record an analytics event
                // before navigating.
                viewModel.trackAnalyticsEvent("cal_globalplus_specificslots")
                appSharedViewModel.navigateTo(NavigationDestination.ShareSlots)
            }

            is GlobalActionSheetItem.QuickPayment -> {
                viewModel.trackAnalyticsEvent("cal_globalplus_quickpyt")
                appSharedViewModel.navigateTo(NavigationDestination.QuickPayment)
            }

            is GlobalActionSheetItem.Customer -> {
                appSharedViewModel.navigateTo(NavigationDestination.AddNewCustomer(" ", "Calendar"))
            }

            is GlobalActionSheetItem.Staff -> {
                appSharedViewModel.navigateTo(NavigationDestination.AddNewTeamMember)
            }

            is GlobalActionSheetItem.ShareBookingPage -> {
                viewModel.trackAnalyticsEvent("cal_globalplus_sharebp")
                appSharedViewModel.navigateTo(NavigationDestination.ShareBookingPage(TriggerSource.GLOBAL))
            }

            // a divider only separates rows
            GlobalActionSheetItem.Divider -> Unit
        }
    }
}
