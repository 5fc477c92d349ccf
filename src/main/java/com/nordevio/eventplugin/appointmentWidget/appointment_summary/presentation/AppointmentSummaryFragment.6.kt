package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.showToast
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import com.nordevio.eventplugin.commonUtil.util.launchExternalMeetingActivity
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AppointmentSummaryFragment :
    OptionsVisibilityHelper() {

  private val TAG = this::class.java.simpleName

  private var scheduleType: ScheduleTypes? = null

  private var isBackPressed = false


  private fun onCreateViewServiceNotesFocus(
      coroutineScope: CoroutineScope,
      context: AppointmentSummaryFragment,
      notesScrollState: ScrollState,
      notesMaxPx: MutableState<Float?>,
      state: State<AppointmentState>,
      it: FocusState
  ) {
    coroutineScope.launch {
      // Runs on gaining and on losing focus. Nothing scrolls while the maximum is still unknown.
      notesMaxPx.value?.let { notesScrollState.animateScrollTo(it.toInt()) }
    }
    // The event is sent only on a real change, so repeated focus callbacks with the same value are
    // ignored.
    if (state.value.serviceNotesFocus != it.isFocused) {
      context.viewModel.onEvent(AppointmentWidgetEvents.ServiceNotesFocusChanged(it.isFocused))
    }
  }

  private fun onCreateViewRepeatClick(context: AppointmentSummaryFragment, it: ComposeView, state: State<AppointmentState>) {
    // Free users are routed to the end-repeat handler instead of the repeat editors.
    if (state.value.isFreeUser) { context.onEndRepeatClick() }
    else
    {
      if (state.value.isCustomRepeatRule) {
        it.findNavController().navigate(
          RecurringDeepLink.getAppointmentCustomRepeatDeepLink(
            rRule = state.value.recurringRule.ifEmpty { "empty" },
            startDateTime = state.value.startDateTime,
          ), DeeplinkAnimation.navOptions
        )
      } else {
        it.findNavController().navigate(
          RecurringDeepLink.getAppointmentEndOfRepeatDeepLink(
            rRule = state.value.recurringRule.ifEmpty { "empty" },
            providerWorkingDays = state.value.providerWorkingDays,
            startDateTime = state.value.startDateTime,
          ),
          DeeplinkAnimation.navOptions,
        )
      }
    }
  }

  private fun onCreateViewLocationClick(focusManager: FocusManager, context: AppointmentSummaryFragment, state: State<AppointmentState>) {
    focusManager.clearFocus()
    context.handleLocationClick(state.value)
  }

  private fun onCreateViewProviderLinkClick(focusManager: FocusManager, context: AppointmentSummaryFragment, state: State<AppointmentState>) {
    focusManager.clearFocus()
    if (state.value.providerLocationLink.isNullOrBlank().not()) {
      context.launchExternalMeetingActivity(
        link = state.value.providerLocationLink!!,
      )
    }
  }

  private fun onCreateViewShareClick(focusManager: FocusManager, context: AppointmentSummaryFragment, state: State<AppointmentState>) {
    focusManager.clearFocus()
    context.shareProviderLink(state.value)
  }

  private fun handleLocationClick(state: AppointmentState) {
    // A host and a preselected provider are both required. Without them, only a breadcrumb is
    // recorded and the user gets no feedback.
    val isHostAndProviderIdValid = state.host != null && preSelectedProviderId != null

    when (state.isVideoLocationEnabled) {
      true -> if (isHostAndProviderIdValid) openSelectLocationScreen()
      else SentryHelper.addBreadcrumbWithCategory("VideoLinkGeneration for Appointment: Host or selected provider is null")

      false -> context?.let { notNullContext ->
        showToast(
          context = notNullContext,
          text = R.string.event_widget_toast_message_inactive_video_integration_toast,
        )
      }
    }
  }

  private fun openSelectLocationScreen() {
    // Throws if the provider id is null. The shown caller checks it first. A missing service id is
    // sent as "NONE".
    val link = AppointmentDeepLink.getSelectLocationDeepLink(
      requireNotNull(preSelectedProviderId),
      false,
      serviceId = preSelectedServiceId ?: "NONE",
      scheduleTypes = scheduleType,
    )
    navigateUsingDeeplink(link)
  }
  private var preSelectedProviderId: String? = null
  private var preSelectedServiceId: String? = null
  private var appointmentId: String? = null


  override fun onPause() {
    super.onPause()
    // Every pause that is not caused by checkAndNavigate copies the current form into the shared
    // view model, for example when a picker screen opens on top.
    if (!isBackPressed) {
      updateDataToSharedViewModel()
    }
  }

  private fun shareProviderLink(state: AppointmentState) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "text/plain"
    // With no link, an empty text is shared.
    intent.putExtra(Intent.EXTRA_TEXT, state.providerLocationLink ?: "")
    requireContext().startActivity(Intent.createChooser(intent, "share"))
  }

  private fun checkAndNavigate(
      needToUpdateEventState: Boolean = true,
  ) {
    // A detached fragment has no nav controller, so nothing is updated or navigated.
    if (!isAdded) return

    if (needToUpdateEventState) {
      viewModel.updateSharedViewModelEventState()
    }
    // Set before any navigation so that the onPause fired while leaving this screen does not write
    // the summary state back into the shared view model.
    isBackPressed = true
    // Routing depends on both view models. Edit goes back to the overview. Clone goes back to the
    // listing only when the shared view model is also in clone mode. Any other case goes to the
    // listing.
    if (appointmentSharedViewModel.isFromAppointment == true) {
      when {
        viewModel.isEdit() -> {
          goBackToOverview()
        }

        viewModel.isClone() -> {
          if (appointmentSharedViewModel.isClone) {
            goBackToAppointmentListing()
          } else {
            goBackToOverview()
          }
        }

        else -> {
          goBackToAppointmentListing()
        }
      }
    } else {
      // Outside the appointment flow, the overview is used only when this screen edits or clones
      // but the shared view model does neither. Otherwise the calendar is refreshed and shown.
      if (appointmentSharedViewModel.isEdit.not() && appointmentSharedViewModel.isClone.not() && (viewModel.isEdit() || viewModel.isClone())) {
        goBackToOverview()
      } else {
        setFragmentResult(
          "refreshKey",
          bundleOf("refreshPage" to true),
        )
        goToCalendarView()
      }
    }
    SentryHelper.addBreadcrumb("appointment_summary_view_detached", SentryHelper.IconEnum.ERROR)
  }

  private fun goToCalendarView() {
    try {
      clearFragmentsFromBackStack()
      // The shared instance is discarded only on the calendar exit path, after the flow screens
      // are popped.
      AppointmentSharedViewModel.destructInstance()
    } catch (ex: Exception) {
      ex.printStackTrace()
      Log.e(TAG, ex.toString())
    }
  }

  private fun goBackToOverview() {
    try {
      clearFragmentsFromBackStackExceptOverview()
      appointmentSharedViewModel.setLoadDetailsFirstTime(true)
      findNavController().navigateUp()
    } catch (ex: Exception) {
      ex.printStackTrace()
      Log.e(TAG, ex.toString())
    }
  }

  private fun goBackToAppointmentListing() {
    try {
      setFragmentResult(
        "refreshKey",
        bundleOf("refreshPage" to true),
      )
      // Non-inclusive pop, so the listing stays as the visible destination.
      findNavController().popBackStack(R.id.appointmentListFragment, false)
    } catch (ex: Exception) {
      ex.printStackTrace()
      Log.e(TAG, ex.toString())
    }
  }

  private fun navigateUsingDeeplink(deepLink: Uri) {
    try {
      findNavController().navigate(
        deepLink,
        DeeplinkAnimation.navOptions,
      )
    } catch (ex: Exception) {
      Log.e(TAG, ex.stackTraceToString())
    }
  }

  private fun updateDataToSharedViewModel() {
    val state = viewModel.uiState.value
    appointmentSharedViewModel.selectedCustomersIds.clear()
    // Selected customer ids are replaced, not merged, and leave out deleted guests. guestInfoList
    // below still receives the full list, deleted guests included.
    val filteredGuestList = state.guestList.filter {
      !it.isDeleted
    }
    appointmentSharedViewModel.selectedCustomersIds.addAll(
      filteredGuestList.map {
        it.id
      },
    )

    val amount =
      if (state.serviceCost.isNotEmpty()) {
        try {
          // Thousands separators are removed before parsing, so "1,234.50" gives 1234.5. Text that
          // still does not parse, or an empty cost, gives a price of 0.0.
          state.serviceCost.replace(",", "").toBigDecimal().toDouble()
        } catch (ex: NumberFormatException) {
          0.0
        }
      } else {
        0.0
      }

    appointmentSharedViewModel.eventVariableInfo =
        appointmentSharedViewModel.eventVariableInfo.copy(
          duration = state.serviceDuration,
          seatsPerSlot = state.serviceSeats,
          price = amount,
          notes = state.serviceNotes.text,
          locationType = state.videoLocationId,
          hostLocationUrl = state.providerLocationLink,
          clientLocationUrl = state.consumerLocationLink,
          bufferTimeInfo = state.serviceLabel,
          guestInfoList = state.guestList,
          bufferTime = state.serviceBufferTime,
          selectedTime = appointmentSharedViewModel.eventVariableInfo.selectedTime,
          isAllDay = false,
          recurringRule = state.recurringRule,
          rRuleText = state.recurringDisplayText,
          eventListingText =
            getDateFromMillis(
              appointmentSharedViewModel.eventVariableInfo.selectedTime,
              EventPluginSDK.timeZone,
            ),
        )

    appointmentSharedViewModel.appointmentId = appointmentId
    // With no host, the provider id becomes an empty string, not null.
    appointmentSharedViewModel.providerId = state.host?.id ?: ""
    appointmentSharedViewModel.eventJdo = state.appointmentModelState
    appointmentSharedViewModel.serviceId = state.serviceId
    // Any schedule type other than "CLASS", null included, is treated as a service.
    appointmentSharedViewModel.isService = state.scheduleType != "CLASS"
    appointmentSharedViewModel.currentVideoMeetingType = state.currentMeetingType
  }

  private fun clearFragmentsFromBackStack() {
    EventWidgetHelper.checkAndPopFragmentFromBackStack(
      navController = findNavController(),
      listOf(
        R.id.slotSelectionFragment,
        R.id.guestSelectionFragment2,
        R.id.calendarSelectionFragment2,
        R.id.serviceSelectionFragment,
        R.id.appointmentOverviewFragment,
      ),
    )
  }

  private fun clearFragmentsFromBackStackExceptOverview() {
    EventWidgetHelper.checkAndPopFragmentFromBackStack(
      navController = findNavController(),
      listOf(
        R.id.slotSelectionFragment,
        R.id.guestSelectionFragment2,
        R.id.calendarSelectionFragment2,
        R.id.serviceSelectionFragment,
      ),
    )
  }


  private fun onCreateViewRemoveLocationClick(context: AppointmentSummaryFragment, focusManager: FocusManager, state: State<AppointmentState>) {
    // The flag is true only when a provider link existed before removal.
    context.appointmentSharedViewModel.locationRemoved = state.value.providerLocationLink != null
    focusManager.clearFocus()
    context.navigateUsingDeeplink(AppointmentDeepLink.appointmentLabelDeepLink)
  }

  private fun getAppointmentRecurringInfoBundle() {
    try {
      findNavController().currentBackStackEntry
        ?.savedStateHandle
        ?.getLiveData<Bundle>("appointmentRecurringOptionsBundle")
        ?.observe(
          viewLifecycleOwner,
          {
            it?.let { bundle ->
              val eventRRule: String = bundle.getString("rRule") ?: ""

              appointmentSharedViewModel.eventVariableInfo =
                appointmentSharedViewModel.eventVariableInfo.copy(recurringRule = eventRRule)
              try {
                // Clearing the key after use means the same rule is not applied again when the
                // observer re-subscribes. The null written here is skipped by the null check
                // above.
                findNavController().currentBackStackEntry?.savedStateHandle?.set("appointmentRecurringOptionsBundle", null)
              } catch (ex: Exception) {
                println(ex.message)
                SentryHelper.captureExceptionAsPerModule(ex, "event_widget")
              }
            }
          },
        )
    } catch (ex: Exception) {
      println(ex.message)
    }
  }
}
