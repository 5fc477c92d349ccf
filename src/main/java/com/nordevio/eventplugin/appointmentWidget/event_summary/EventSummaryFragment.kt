/*
 * Drives the create, edit and clone form for a single calendar event, shown as a Compose screen
 * inside a fragment. Values are seeded from the process-wide AppointmentSharedViewModel and the
 * navigation args into EventSummaryViewModel. The composables read that view model's uiState and
 * send every user input back through onEvent. On pause and before each navigation away,
 * updateDataToSharedViewModel copies the form into the shared view model, so the guest, calendar,
 * location and repeat screens, and the next onResume here, all work from the same data. Results
 * from the repeat screens come back as savedStateHandle bundles observed in onViewCreated. Saves
 * go to createEvent, editEvent or editRecurringEvent, booking conflicts come back as dialogEvents
 * shown by showActiveDialog, and checkAndNavigate picks where closing the screen leads.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.videomeeting.enums.VideoMeetingType
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.threeten.bp.LocalDateTime
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.common_composables.HeaderLayout
import kotlinx.coroutines.CoroutineScope
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.navigation.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.Dialogs
import com.nordevio.eventplugin.common_composables.DateAndTimeLayout
import com.nordevio.eventplugin.common_composables.GuestLayout
import com.nordevio.eventplugin.common_composables.HostLayout
import com.nordevio.eventplugin.common_composables.NotesEditLayout
import com.nordevio.eventplugin.common_composables.SampleLayoutWithArrow
import com.nordevio.eventplugin.common_composables.SelectLocationLayout
import com.nordevio.eventplugin.common_composables.EventTitleLayout
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import android.net.Uri
import androidx.compose.ui.focus.FocusState
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.videomeeting.utils.getProEndRepeatDialog
import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.eventplugin.commonUtil.util.launchExternalMeetingActivity
import com.nordevio.eventplugin.common_composables.AnimatedShimmerForService
import com.nordevio.eventplugin.common_composables.BottomSheet
import com.nordevio.eventplugin.common_composables.PhysicalLocationLayout
import com.nordevio.eventplugin.common_composables.VideoLocationLayout
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import com.nordevio.schedulingengine.models.Coordinates

@AndroidEntryPoint(Fragment::class)
class EventSummaryFragment : Hilt_EventSummaryFragment() {
    /**
     * Tag for Log.i and SentryLogcatAdapter messages from this fragment; the Sentry captures below
     * use their own module and feature tags instead.
     */
    private val TAG = "EventSummaryFragment"

    /**
     * Resolved lazily from the fragment's arguments, so it is first read in onCreate and later,
     * never during construction.
     */
    private val args by navArgs<EventSummaryFragmentArgs>()

    /**
     * Sent to the view model once, in onCreate, as WidgetSelectedType; changing it after onCreate
     * has no effect on the form.
     */
    var eventType: String? = null

    var scheduleType: String = "SERVICE"

    /**
     * Comes from the navigation args in onCreate. It is passed to createEvent on the normal create
     * path, and while it is anything other than NONE the repeat and end-of-repeat rows are hidden.
     * The conflict dialogs pass their own bypass type rather than this one.
     */
    private var byPassBooking: ByPassBookingType = ByPassBookingType.NONE

    /**
     * Host used for working hours, the host contact, video integrations, the location screen and
     * cloned video links. It starts as the signed-in user and is recomputed by
     * setPreselectedProviderId on every resume, before anything reads it there.
     */
    private var preSelectedProviderId: String = requireNotNull(EventPluginPreferences.userId)

    /**
     * Stays null until the first resume and is a list from then on, possibly empty, so the ?.let
     * blocks in setCustomerContacts and setCustomerContactsWithIds run on every resume after that.
     */
    private var preSelectedCustomerList: List<String>? = null

    /**
     * Factory handed to the viewModels delegate below; it must be injected before
     * eventSummaryViewModel is first touched in onCreate.
     */
    @Inject
    lateinit var viewModelFactory: EventViewModelFactory

    /**
     * Scoped to this fragment, so it survives configuration changes but is created fresh for each
     * new instance of the fragment; cross-screen data lives in appointmentSharedViewModel instead.
     */
    internal val eventSummaryViewModel: EventSummaryViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Only used by shareLocation to copy the location text to the clipboard.
     */
    @Inject
    lateinit var commonHelper: Helper

    /**
     * Process-wide instance from getInstance, not tied to this fragment's lifecycle; it is cleared
     * with destructInstance only when goToCalendarView leaves the flow.
     */
    internal val appointmentSharedViewModel by lazy<AppointmentSharedViewModel> {
        AppointmentSharedViewModel.getInstance()
    }

    /**
     * Copied from the shared view model in onCreate; the navigation and save decisions below read
     * the flags on the view models directly rather than this copy.
     */
    var isClone: Boolean = false

    var eventId: String? = null

    /**
     * Start of the event as a local date-time. setPreselectedTime fills it on every resume, and
     * updateDataToSharedViewModel writes it back as epoch millis in the SDK time zone.
     */
    private var preSelectedTime: LocalDateTime? = null

    private var preSelectedServiceId: String? = null

    /**
     * The host activity, captured in onCreate; the date and time pickers and the date picker error
     * toast use it so they are not tied to the ComposeView's context.
     */
    private lateinit var mContext: Context

    /**
     * At most one native dialog is kept here at a time: every show method returns early while it
     * is showing, and onDestroyView dismisses and clears it.
     */
    private var nativeAlertDialog: AlertDialog? = null

    /**
     * The share bottom sheet from shareLocation, with the same one-at-a-time rule and the same
     * cleanup in onDestroyView.
     */
    private var bottomSheetDialogs: BottomSheetDialog? = null

    /**
     * Passed to the title field as showKeyboard; the field reports back through
     * showKeyboardCallback and the value is stored here, so later recompositions read what the
     * field last reported instead of true.
     */
    private var showKeyboardOnLaunchFlag = true

    /**
     * Built once when the fragment is constructed and reached through regularSpan1 for the date
     * text and the time digits.
     */
    private val t14RegularStyle: SpanStyle = Theme.typography.text.t14.regular.copy(
        color = Theme.color.text.primary
    ).toSpanStyle()

    /**
     * Secondary style for the AM/PM part of the time text, reached through regularSpan2.
     */
    private val t12RegularStyle: SpanStyle = Theme.typography.text.t12.regular.copy(
        color = Theme.color.text.secondary,
        textAlign = TextAlign.Start
    ).toSpanStyle()

    /**
     * Runs on every resume. The first four calls come first because the online steps read
     * preSelectedTime, preSelectedProviderId and preSelectedCustomerList. While offline, only
     * those fields and the preselected time event are updated, and the form keeps whatever it
     * already holds.
     */
    private fun loadDataFromPreFetchedDataIfAvailable() {
        setPreselectedTime()
        setPreselectedProviderId()
        setPreselectedCustomerList()
        // Sends the start time with the raw args.duration; setTimingsAndDuration below sends it
        // again with a duration that is null unless it is positive, so for a duration of 0 the
        // second event carries null.
        setTimingsUsingPreselectedTime()
        if (isInternetAvailable()) {
            setButtonText()
            setHostContact()
            setCustomerContacts()
            // Restores the notes text kept in the shared view model, which holds what
            // updateDataToSharedViewModel saved before the last navigation.
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventNoteChanged(
                    InputFieldState(
                        text = appointmentSharedViewModel.eventVariableInfo.notes
                    )
                )
            )
            // A null eventTitle becomes an empty string through ?.toString().orEmpty(), so the
            // title field is never given null.
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventTitleChanged(
                    InputFieldState(
                        text = appointmentSharedViewModel.eventTitle?.toString()
                            .orEmpty()
                    )
                )
            )
            setTimingsAndDuration()

            // Passes the stored event and both mode flags so the view model can fill fields from
            // an existing event when editing or cloning.
            eventSummaryViewModel.loadEventDetails(
                appointmentSharedViewModel.eventJdo,
                appointmentSharedViewModel.isClone,
                appointmentSharedViewModel.isEdit
            )

            // Loads guests by id only when no guest objects are stored yet; see
            // setCustomerContactsWithIds.
            setCustomerContactsWithIds()


            //set the selected recurring data
            eventSummaryViewModel.updateRRule(
                rRule = RecurringHelperObject.orderRuleParams(appointmentSharedViewModel.eventVariableInfo.rRule),
                preSelectedDate = appointmentSharedViewModel.eventVariableInfo.preSelectedDate
            )
        }
    }

    /**
     * Precedence: the shared providerId (trimmed) if not blank, then the selectedProvider arg
     * unless it is blank or "all_staff", then the signed-in user id. For example, a blank shared
     * id and an arg of "all_staff" give the user id.
     */
    private fun setPreselectedProviderId() {
        preSelectedProviderId = if (appointmentSharedViewModel.providerId.trim().isNotEmpty()) {
            appointmentSharedViewModel.providerId.trim()
        } else {
            args.selectedProvider.trim().takeIf { it.isNotEmpty() }
                ?.let {
                    val selectedProvider = args.selectedProvider.trim()
                    if (selectedProvider.isBlank() || selectedProvider == "all_staff")
                        null
                    else selectedProvider
                } ?: requireNotNull(EventPluginPreferences.userId)
        }

    }

    /**
     * Precedence: ids already in the shared view model, then the customerKeyList arg split on
     * exactly ", ", then an empty list. For example, "a, b" gives [a, b], while "a,b" stays one id
     * "a,b".
     */
    private fun setPreselectedCustomerList() {
        preSelectedCustomerList =
            if (appointmentSharedViewModel.selectedCustomersIds.isNotEmpty()) {
                appointmentSharedViewModel.selectedCustomersIds
            } else {
                args.customerKeyList.trim().takeIf { it.isNotEmpty() }
                    ?.let { args.customerKeyList.split(", ") } ?: emptyList()
            }
    }

    /**
     * Applies the preselected time with the duration as it came in the args, including zero or
     * negative values.
     */
    private fun setTimingsUsingPreselectedTime() {
        preSelectedTime?.let {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.SetPreselectedTime(
                    it,
                    args.duration
                )
            )
        }
    }

    /**
     * Receives the custom repeat screen's result through this back stack entry's savedStateHandle.
     * The rule is written only into the shared eventVariableInfo, and the form picks it up at the
     * next onResume through updateRRule. The observer is bound to viewLifecycleOwner, so it is
     * registered again for each new view.
     */
    private fun getAppointmentCustomRepeatInfoBundle() {
        try {
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Bundle>("appointmentCustomRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        // A bundle without the key counts as no rule (an empty string).
                        val customRepeatRule = it.getString("customRepeatRule") ?: ""
                        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(rRule = customRepeatRule)
                        // Remove the data from savedStateHandle
                        try {
                            // Setting the key to null consumes the result: the observer then
                            // receives null, which bundle?.let ignores, so returning to this
                            // screen does not apply the same rule twice.
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentCustomRepeatBundle",
                                null
                            )
                        } catch (ex: Exception) {
                            // Failures are logged and reported to Sentry with the module
                            // "event_widget" and this method's name as the feature, and the screen
                            // carries on.
                            SentryLogcatAdapter.e(TAG, ex.stackTraceToString())
                            SentryHelper.captureExceptionAsPerModule(ex, "event_widget", "getAppointmentCustomRepeatInfoBundle")
                        }
                    }
                }
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(e, "event_widget", "getAppointmentCustomRepeatInfoBundle")
        }
    }

    /**
     * Same flow as the custom repeat bundle, for the end-of-repeat screen; the rule arrives under
     * "endRepeatRule" and replaces rRule wholesale.
     */
    private fun getAppointmentEndRepeatInfoBundle() {
        try {
            findNavController()
                .currentBackStackEntry
                ?.savedStateHandle
                ?.getLiveData<Bundle>("appointmentEndOfRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        // A missing key empties the rule.
                        val endRepeatRule = it.getString("endRepeatRule") ?: ""
                        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(rRule = endRepeatRule)
                        // Remove the data from savedStateHandle
                        try {
                            // Clearing the key keeps a stale end-of-repeat result from being
                            // applied on a later return.
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentEndOfRepeatBundle",
                                null
                            )
                        } catch (ex: Exception) {
                            SentryLogcatAdapter.e(TAG, ex.stackTraceToString())
                            SentryHelper.captureExceptionAsPerModule(ex, "event_widget", "getAppointmentEndRepeatInfoBundle")
                        }
                    }
                }
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(e, "event_widget", "getAppointmentEndRepeatInfoBundle")
        }
    }

    /**
     * Same flow for the recurring options screen, whose result key is "rRule"; the null check
     * skips the emission caused by clearing the entry.
     */
    private fun getAppointmentRecurringInfoBundle() {
        try {
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Bundle?>(
                "appointmentRecurringOptionsBundle"
            )?.observe(viewLifecycleOwner) { bundle ->
                if (bundle != null) {
                    // Only the shared data changes here; the form sees the new rule on the next
                    // resume.
                    appointmentSharedViewModel.eventVariableInfo =
                        appointmentSharedViewModel.eventVariableInfo.copy(
                            rRule = bundle.getString("rRule") ?: ""
                        )


                    //remove entry after recieving result
                    try {
                        // Removing the entry after reading it keeps one result from being consumed
                        // twice.
                        findNavController().currentBackStackEntry?.savedStateHandle
                            ?.set("appointmentRecurringOptionsBundle", null)
                    } catch (e: Exception) {
                        SentryLogcatAdapter.e(TAG, e.stackTraceToString())
                        SentryHelper.captureExceptionAsPerModule(
                            e,
                            "event_widget",
                            "getAppointmentRecurringInfoBundle"
                        )
                    }
                }
            }

        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "getAppointmentRecurringInfoBundle"
            )
        }
    }

    /**
     * Restores location state only for edit or clone; a new event starts with no stored location.
     * Edit brings back the saved meeting type, order, meeting id and both links. Clone brings back
     * the type and order and creates a fresh meeting link instead of reusing the old one. Both
     * then restore the physical location, and the order event is sent again afterwards.
     */
    private fun loadLocationDetails() {
        if (appointmentSharedViewModel.isEdit || appointmentSharedViewModel.isClone) {
            if (appointmentSharedViewModel.isEdit) {
                //load video location
                val videoMeetingType =
                    appointmentSharedViewModel.locationTypeInfo?.get(LocationType.VIDEO_LOCATION)
                // The value stored under VIDEO_LOCATION is treated as a VideoMeetingType; without
                // a video entry the meeting type is left as the view model has it.
                if (videoMeetingType != null) {
                    eventSummaryViewModel.onEvent(
                        EventSummaryEvent.VideoMeetingTypeChanged(
                            videoMeetingType as VideoMeetingType
                        )
                    )
                }
                // Sends the stored map so the form lists locations in the same order as the saved
                // event.
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.LocationOrderChanged(
                        info = appointmentSharedViewModel.locationTypeInfo
                    )
                )
                // Edit keeps the existing meeting id and links so saving does not replace the
                // event's meeting.
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.VideoMeetingIdChanged(
                        appointmentSharedViewModel.eventVariableInfo.videoLocationId

                    )
                )
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.VideoMeetingLinkChanged(
                        appointmentSharedViewModel.eventVariableInfo.providerLocationLink
                    )
                )
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.ConsumerMeetingLinkChanged(
                        appointmentSharedViewModel.eventVariableInfo.consumerLocationLink
                    )
                )


            }
            // Kept separate from the edit branch because a clone must not carry over the original
            // meeting id or links.
            if (appointmentSharedViewModel.isClone) {
                val videoMeetingType =
                    appointmentSharedViewModel.locationTypeInfo?.get(LocationType.VIDEO_LOCATION)
                if (videoMeetingType != null) {
                    eventSummaryViewModel.onEvent(
                        EventSummaryEvent.VideoMeetingTypeChanged(
                            videoMeetingType as VideoMeetingType
                        )
                    )
                }
                eventSummaryViewModel.onEvent(
                    EventSummaryEvent.LocationOrderChanged(
                        info = appointmentSharedViewModel.locationTypeInfo
                    )
                )
                // A new link is requested only when the source event had a provider link; it goes
                // to the selected host, with an empty provider id list.
                if (!appointmentSharedViewModel.eventVariableInfo.providerLocationLink.isNullOrEmpty()) {
                    eventSummaryViewModel.addVideoMeetingLink(
                        providerIds = emptyList(), hostId = preSelectedProviderId
                    )
                }
            }//phycial location

            //setting the flag of showing phycal location data
            eventSummaryViewModel.hasPhysicalLocation =
                appointmentSharedViewModel.locationTypeInfo?.containsKey(LocationType.PHYSICAL_LOCATION)
                    ?: false
            // Physical data is set before the order event below, so the order update sees both the
            // flag and the address.
            eventSummaryViewModel.physicalLocationInfo = appointmentSharedViewModel.physicalLocationInfo
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.LocationOrderChanged(
                    info = appointmentSharedViewModel.locationTypeInfo
                )
            )


        }
    }

    /**
     * Runs once per fragment instance, not on every resume. It sets the mode flags, widget type,
     * color, integrations, the three rule values and the stored locations before the first
     * composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
        isClone = appointmentSharedViewModel.isClone
        eventId = appointmentSharedViewModel.appointmentId

        // Reading args here requires the fragment's arguments to be present by onCreate.
        byPassBooking = args.byPassBooking
        preSelectedServiceId = appointmentSharedViewModel.serviceId
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.WidgetSelectedType(
                eventType
            )
        )
        // Falls back to the palette's default color when there is no stored event or no stored
        // color.
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.EventColorChanged(
                EventColorPalette.getEventColorOrDefault(
                    appointmentSharedViewModel.eventJdo?.eventColor
                )
            )
        )

        eventSummaryViewModel.fetchActiveIntegrationInfo()

        // The same stored rule feeds three events: the current rule and the old rule get reordered
        // parameters, while UpdatedActionTypeRrule gets the rule exactly as stored.
        val rRule = appointmentSharedViewModel.eventVariableInfo.rRule
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.EventRruleChanged(
                RecurringHelperObject.orderRuleParams(rRule)
            )
        )


        //updating the old rule
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.EventOldRule(
                RecurringHelperObject.orderRuleParams(rRule)
            )
        )
        //rule sent by the action
        eventSummaryViewModel.onEvent(
            EventSummaryEvent.UpdatedActionTypeRrule(
                rRule
            )
        )
        // Runs after the rule events, using the same shared flags read above.
        loadLocationDetails()
    }

    /**
     * Runs on first display and on every return from a sub-screen, so guest, host, rule and
     * location changes made there reach the form.
     */
    override fun onResume() {
        super.onResume()
        loadDataFromPreFetchedDataIfAvailable()
        // preSelectedProviderId has just been recomputed by the call above, so integrations follow
        // the host currently chosen.
        eventSummaryViewModel.getActiveVideoMeetingIntegrations(preSelectedProviderId)
        eventSummaryViewModel.setPhysicalLocationDetails()

    }

    /**
     * Copies the form into the shared view model. It runs on pause and before every navigation to
     * a sub-screen, so those screens and the next onResume read current values. New events
     * recompute the location order from the chosen meeting type and physical location, while edit
     * and clone keep the stored map.
     */
    private fun updateDataToSharedViewModel() {
        appointmentSharedViewModel.locationTypeInfo.let { locationTypeInfo ->
            if (!appointmentSharedViewModel.isEdit && !appointmentSharedViewModel.isClone) {
                eventSummaryViewModel.calculateWhichLocationIsFirst(
                    eventLocationTypeInfo = locationTypeInfo,
                    videoMeetingType = eventSummaryViewModel.uiState.value.currentMeetingType,
                    physicalLocationInfo = eventSummaryViewModel.physicalLocationInfo
                )
            } else {
                locationTypeInfo
            }
        }.apply {
            // The .let picks the map and .apply stores it back, so the stored order is replaced
            // even when it is unchanged.
            appointmentSharedViewModel.locationTypeInfo = this
        }
        // Copied so AddPhysicalLocation and shareLocation, which read the shared instance, show
        // what the form holds.
        appointmentSharedViewModel.physicalLocationInfo =
            eventSummaryViewModel.physicalLocationInfo
        // selectedTime keeps the stored value when no time was preselected. notes and
        // memberNotes both take the same trimmed note text.
        appointmentSharedViewModel.eventVariableInfo = appointmentSharedViewModel.eventVariableInfo.copy(
            selectedTime = preSelectedTime?.atZone(EventPluginSDK.getTimeZone())?.toInstant()?.toEpochMilli()
                ?: appointmentSharedViewModel.eventVariableInfo.selectedTime,
            selectedCustomers = eventSummaryViewModel.uiState.value.guestList,

            //Recurring event
            rRule = if (eventSummaryViewModel.isRecurringCheckboxChecked()) {
                RecurringHelperObject.orderRuleParams(
                    rRule = eventSummaryViewModel.uiState.value.recurringRule
                )
            } else {
                ""
            },

            notes = eventSummaryViewModel.uiState.value.eventNotes.text.trim(),
            videoLocationId = eventSummaryViewModel.uiState.value.videoLocationId,
            consumerLocationLink = eventSummaryViewModel.uiState.value.consumerVideoLocationLink,
            providerLocationLink = eventSummaryViewModel.uiState.value.providerVideoLocationLink
        )
        // The title is stored trimmed, which is the text the next resume puts back into the field.
        appointmentSharedViewModel.eventTitle = eventSummaryViewModel.uiState.value.eventTitle.text.trim()
        // Only present when editing or cloning; the copy updates title, notes and color so a later
        // loadEventDetails starts from the edited values.
        appointmentSharedViewModel.eventJdo?.let { event ->
            //setting the local object as the updated event color,title,notes
            appointmentSharedViewModel.eventJdo = event.copy(
                title = eventSummaryViewModel.uiState.value.eventTitle.text.trim(),
                notes = eventSummaryViewModel.uiState.value.eventNotes.text.trim(),
                eventColor = eventSummaryViewModel.uiState.value.eventColor.name
            )

        }
    }

    private fun setLocationError() {
        if (eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked && (eventSummaryViewModel.uiState.value.providerVideoLocationLink
                .isNullOrEmpty() || eventSummaryViewModel.uiState.value.currentMeetingType.meetingName.isEmpty())
        ) {
            eventSummaryViewModel.setLinkError(true)
            eventSummaryViewModel.setProviderLinkError(true)
            return
        } else if (!eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked) {
            eventSummaryViewModel.setLinkError(false)
            eventSummaryViewModel.setProviderLinkError(false)
        }

        if (eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked && !eventSummaryViewModel.uiState.value.isCallSelected && !eventSummaryViewModel.uiState.value.isPhoneSelected && eventSummaryViewModel.uiState.value.consumerVideoLocationLink.isEmpty()) {
            eventSummaryViewModel.setConsumerLinkError(true)
            return
        } else if (!eventSummaryViewModel.uiState.value.isVideoMeetingLocationChecked) {
            eventSummaryViewModel.setConsumerLinkError(false)
        } else if (eventSummaryViewModel.uiState.value.isCallSelected || eventSummaryViewModel.uiState.value.isPhoneSelected) {
            eventSummaryViewModel.setConsumerLinkError(false)
        }

    }

    /**
     * Saves on every pause, covering system back, app switching and navigation that does not go
     * through updateDataAndNavigate.
     */
    override fun onPause() {
        super.onPause()
        updateDataToSharedViewModel()
    }

    /**
     * Returns a ComposeView that hosts the whole form. The view itself is passed down as
     * previewView so click handlers can use its navigation controller.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            val previewView = this
            // Each remembered object lives as long as this composition. The nested scroll
            // connection is built once with the activity context and this fragment; the two flags
            // start closed.
            setContent {
                ProvideWindowInsets {
                    // open_Rrule_Dialog becomes moreOptionsVisibilityState and
                    // open_Rrule_Multi_Dialog becomes colorPaletteLayoutVisibilityState; the
                    // second one opens and closes the color palette.
                    eventSummaryContent(
                        focus = LocalFocusManager.current,
                        state = eventSummaryViewModel.uiState.collectAsState(),
                        nestedScrollConnection = remember { EventSummaryNestedScrollConnection(mContext, this@EventSummaryFragment) },
                        lazyListState = rememberLazyListState(),
                        coroutineScope = rememberCoroutineScope(),
                        scrollState = rememberScrollState(),
                        previewView = previewView,
                        location = remember { FocusRequester() },
                        open_Rrule_Dialog = remember { mutableStateOf(false) },
                        open_Rrule_Multi_Dialog = remember { mutableStateOf(false) }
                    )
                }
            }
        }
    }

    /**
     * Lays out the header and a single-item LazyColumn holding the form, then draws the loader,
     * toast and close handling over it based on uiState.
     */
    @Composable
    private fun eventSummaryContent(focus: FocusManager,state : State<EventState>,nestedScrollConnection: NestedScrollConnection,lazyListState: LazyListState, coroutineScope: CoroutineScope, scrollState: ScrollState, previewView: ComposeView, location: FocusRequester, open_Rrule_Dialog: MutableState<Boolean>, open_Rrule_Multi_Dialog: MutableState<Boolean>) {
        Box(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxSize()
                .background(Theme.color.background.canvas),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header and button text both switch on the view model's isEdit, so a clone shows
                // the new-event wording.
                HeaderLayout(
                    headerText = stringResource(if (eventSummaryViewModel.isEdit) R.string.event_widget_common_edit_text else R.string.event_widget_new_event),
                    buttonText = stringResource(if (eventSummaryViewModel.isEdit) R.string.event_widget_common_save_text else R.string.event_widget_common_create_text),
                    onCloseClick = remember(focus,this@EventSummaryFragment) {
                        {
                            focus.clearFocus()
                            if (eventSummaryViewModel.isEventStateChanged()){
                                showDiscardOrLeaveDialogWithEditCheck()
                            }else if (eventSummaryViewModel.isClone){
                                showDiscardOrLeaveDialogWithoutEditCheck()
                            }else{
                                appointmentSharedViewModel.isEdit = false
                                appointmentSharedViewModel.isClone = false
                                checkAndNavigate()
                            }
                        }
                    },
                    onCreateClick = remember(focus, this@EventSummaryFragment,state) {
                        {
                            focus.clearFocus()
                            if (eventSummaryViewModel.isEdit) {
                                // editActionType "EVENT_TO_RECURRING" takes the plain edit branch
                                // even when isRecurring is true.
                                if (eventSummaryViewModel.isRecurring  && with(state){value.editActionType} != "EVENT_TO_RECURRING") {
                                    if (isInternetAvailable()) {
                                        // check event rrule changed or not
                                        if (eventSummaryViewModel.isRuleChanged()) {
                                            // show dialog
                                            showEditRecurringEventDialog()
                                        } else {
                                             // Reached only when the rule is unchanged; a
                                             // non-empty rule means the event still repeats, so
                                             // the user chooses which occurrences the edit
                                             // touches.
                                             if (state.value.recurringRule.isNotEmpty()) {
                                                // If existing recurring event, display the dialog with multiple options
                                                showEditRecurringEventDialogWithMultiOptions()
                                            } else {
                                                if (isInternetAvailable()) {
                                                    // normal edit event
                                                    SentryHelper.addBreadcrumb(
                                                        "event_onCreateClick_recurring_editEvent",
                                                        SentryHelper.IconEnum.INFO
                                                    )
                                                    eventSummaryViewModel.sendAnalytics(
                                                        "Event_Widget",
                                                        "UPDATE_RECURRING_EVENT"
                                                    )
                                                    analyticsEvent(isEdit = false)
                                                    // Plain edits always pass isAllFutureAppointments =
                                                    // false, so only this occurrence or this single
                                                    // event changes.
                                                    eventSummaryViewModel.editEvent(
                                                        isAllFutureAppointments = false
                                                    )

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (isInternetAvailable()) {
                                        // normal edit event
                                        SentryHelper.addBreadcrumb(
                                            "event_onCreateClick_editEvent",
                                            SentryHelper.IconEnum.INFO
                                        )
                                        eventSummaryViewModel.sendAnalytics(
                                            "Event_Widget",
                                            "UPDATE_RECURRING_EVENT"
                                        )
                                        analyticsEvent(isEdit = false)
                                        eventSummaryViewModel.editEvent(
                                            isAllFutureAppointments = false
                                        )

                                    }
                                }
                            } else {
                                if (isInternetAvailable()) {
                                    // normal create event
                                    SentryHelper.addBreadcrumb(
                                        "event_onCreateClick_createEvent",
                                        SentryHelper.IconEnum.INFO
                                    )
                                    eventSummaryViewModel.sendAnalytics(
                                        "Event_Widget",
                                        "aptwdgt_evnt_create"
                                    )
                                    analyticsEvent(isEdit = false)
                                    // A new event uses the bypass type from the args, not a
                                    // dialog's one-time bypass.
                                    eventSummaryViewModel.createEvent(
                                        byPassBooking = byPassBooking
                                    )

                                }
                            }
                        }
                    },
                    showButtonText = with(state) { value.createButton.isEnabled }
                )

                //region container
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Theme.color.background.canvas)

                        .verticalScroll(
                            rememberScrollState()
                        )
                        .height(LocalConfiguration.current.screenHeightDp.dp)
                        .nestedScroll(nestedScrollConnection)
                    ,
                    state = lazyListState,


                    content = remember<LazyListScope.() -> Unit>(state, this@EventSummaryFragment, coroutineScope, scrollState, focus, previewView) {
                        {
                            // One item holds the whole form. The content lambda is remembered with
                            // the state object, fragment, scope, scroll state, focus manager and
                            // view as keys, so it is rebuilt only when one of them changes.
                            item{
                                EventSummaryContent(
                                    coroutineScope = coroutineScope,
                                    scrollableState = scrollState,
                                    uiState = state,
                                    focusManager = focus,
                                    composeView = previewView,
                                    notesFocusRequester = location,
                                    moreOptionsVisibilityState = open_Rrule_Dialog,
                                    colorPaletteLayoutVisibilityState = open_Rrule_Multi_Dialog
                                )
                            }


                        }

                    }
                )

            }
        }

        // Placed after the Box, so the spinner is drawn over the form while a save or load runs.
        if (with(state) { value.loaderVisibility.isVisible }) {
            ComposeProgressBar.CircularProgressBar()
        }

        // The toast fires during composition and the flag is reset straight away, so each message
        // is shown once; the recomposition caused by the reset sees isVisible false.
        if (with(state) { value.showToastState.isVisible }){
            Toast.makeText(requireContext(), with(state){value.showToastState.message}, Toast.LENGTH_LONG).show()
            eventSummaryViewModel.onEvent(EventSummaryEvent.ToastMessageVisibilityChanged(DisplayInfo(false, "")))

        }
        // The flag is cleared before navigating so a recomposition that happens before the
        // navigation finishes does not call checkAndNavigate a second time.
        if (with(state) { value.windowCloseState }){
            eventSummaryViewModel.onEvent(EventSummaryEvent.WindowCloseStateChanged(false))
            checkAndNavigate()
        }




    }

    /**
     * Builds the form sections top to bottom: title and color, date and times, repeat, end of
     * repeat, guests, location, notes and calendar host. Every change goes through
     * eventSummaryViewModel.onEvent or an explicit view model call.
     */
    @Composable
    private fun LazyItemScope.EventSummaryContent(
        coroutineScope : CoroutineScope,
        scrollableState: ScrollState,
        uiState: State<EventState>,
        focusManager: FocusManager,
        composeView: ComposeView,
        notesFocusRequester : FocusRequester,
        moreOptionsVisibilityState: MutableState<Boolean>,
        colorPaletteLayoutVisibilityState: MutableState<Boolean>
    ){
        // Title edits are sent on each keystroke; choosing a color closes the palette and clears
        // focus first.
        EventTitleLayout(
            headerText = stringResource(R.string.event_widget_add_title),
            contentText = uiState.value.eventTitle.text,
            onTextChanged = {
                eventSummaryViewModel.onEvent(EventSummaryEvent.EventTitleChanged(InputFieldState(it)))
            },
            onFocusChange = {
                onEventTitleFocusChanged(coroutineScope, this@EventSummaryFragment, scrollableState, moreOptionsVisibilityState, uiState, it)
            },
            showKeyboard = showKeyboardOnLaunchFlag,
            showKeyboardCallback = {
                showKeyboardOnLaunchFlag = it
            },
            selectedColor = uiState.value.eventColor,
            onColorSelected = {
                focusManager.clearFocus()
                eventSummaryViewModel.sendAnalytics("Event_Summary", "aptwdgt_evnt_colorpickerselect")
                colorPaletteLayoutVisibilityState.value = false
                eventSummaryViewModel.onEvent(EventSummaryEvent.EventColorChanged(it))
            },
            showColorToggle = eventSummaryViewModel.shouldShowColorPalette(),
            isColorPaletteOpen = colorPaletteLayoutVisibilityState.value,
            onColorPaletteToggle = {
                focusManager.clearFocus()
                eventSummaryViewModel.sendAnalytics("Event_Summary"
                    , if(it) "aptwdgt_evnt_colorpickeropen" else "aptwdgt_evnt_colorpickerclose")
                colorPaletteLayoutVisibilityState.value = it
            }
        )

        val highLightTitleStyle = Theme.typography.text.t14.regular
            .copy(color = Theme.color.text.primary)
            .toSpanStyle()

        val normalTextStyle = Theme.typography.text.t12.regular
            .copy(color = Theme.color.text.secondary, textAlign = TextAlign.Start)
            .toSpanStyle()

        // Each tap clears focus first so a keyboard open on the title or notes field does not stay
        // over the picker dialog.
        DateAndTimeLayout(
            headerText = stringResource(R.string.event_widget_date),
            onDateClick = {
                    focusManager.clearFocus()
                    try {
                        // DatePickerDialog reports months from 0, hence month + 1; for example, a
                        // picker month of 11 becomes month 12 (December) in LocalDate.
                        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                            val selectedDate = LocalDate.of(year, month + 1, day)
                            // The start date before the change is saved as preSelectedDate, which
                            // the next resume passes to updateRRule together with the rule.
                            val sharedViewModel = appointmentSharedViewModel
                            val startDate = uiState.value.startDate
                            sharedViewModel.eventVariableInfo = sharedViewModel.eventVariableInfo.copy(preSelectedDate = startDate)
                            // Gets both the old and the new date so the view model can move the
                            // event from one to the other.
                            eventSummaryViewModel.updateEventStateAfterDateChange(
                                startDate,
                                selectedDate
                            )
                        }

                        // Opens on the current start date; any exception is shown as a toast with
                        // its message and reported to Sentry.
                        val log = Dialogs()
                        log.showDatePicker(mContext, onDateSetListener, uiState.value.startDate)
                    } catch (e: Exception) {
                        Toast.makeText(mContext, e.message.toString(), Toast.LENGTH_LONG).show()
                        SentryHelper.captureExceptionAsPerModule(exception = e, moduleTag = "event_widget" , featureTag = "DatePickerDialog.OnDateSetListener")
                    }
            },
            onStartTimeClick = {
                    focusManager.clearFocus()
                    val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        val selectedTime = LocalTime.of(hour, minute)
                        // Only the picked hour and minute are sent; the date stays as it is.
                        eventSummaryViewModel.onEvent(EventSummaryEvent.StartTimeChanged(selectedTime))
                    }

                    val log = Dialogs()
                    log.showTimePicker(mContext, onTimeSetListener, uiState.value.startTime)
            },
            onEndTimeClick = {
                    focusManager.clearFocus()
                    val onTimeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        val selectedTime = LocalTime.of(hour, minute)
                        // The end time is sent on its own; the view model decides how it relates
                        // to the start time.
                        eventSummaryViewModel.onEvent(EventSummaryEvent.EndTimeChanged(selectedTime))
                    }

                    val log = Dialogs()
                    log.showTimePicker(mContext, onTimeSetListener, uiState.value.endTime)

            },
            dateText = getDateAnnotatedString(eventSummaryViewModel.getDateStringFromDate(uiState.value.startDate)),
            startTimeText = getTimeAnnotatedString(uiState.value.startTimeDisplayParts),
            endTimeText = getTimeAnnotatedString(uiState.value.endTimeDisplayParts)
        )

        // The repeat rows appear only when byPassBooking is NONE. The form is saved before
        // navigating, and an empty rule goes into the deep link as the literal "empty".
        if(byPassBooking == ByPassBookingType.NONE) {
            SampleLayoutWithArrow(
                headerText = stringResource(R.string.event_widget_appointment_recurring_fr_title),
                inputText = uiState.value.recurringDisplayText,
                testTag = "repeat_info",
                onLayoutClick = {
                    focusManager.clearFocus()
                    updateDataToSharedViewModel()
                    composeView.findNavController().navigate(
                        RecurringDeepLink.getAppointmentRecurringDeepLink(
                            rRule = uiState.value.recurringRule.ifEmpty { "empty" }.toString(),
                            rRuleDisplayText = uiState.value.recurringDisplayText,
                            workingDay = uiState.value.providerWorkingDays,
                            startTime = uiState.value.startDateTime,
                            screenType = "EventSummary"
                        ), DeeplinkAnimation.navOptions
                    )
                },
                icon = R.drawable.ic_icon_repeat
            )

            // Only added together with the repeat row, so no gap is left when that row is hidden.
            Spacer(modifier = Modifier.height(4.dp))
        }


        // End of repeat only applies when a rule exists, and only under the same bypass condition
        // as the repeat row.
        if (uiState.value.recurringRule.isNotEmpty() && byPassBooking == ByPassBookingType.NONE) {
            SampleLayoutWithArrow(
                headerText = stringResource(R.string.event_widget_appointment_end_of_repeat_fr_title),
                inputText = uiState.value.endRepeatDisplayText,
                testTag = "end_repeat_info",
                onLayoutClick = {
                    onRepeatClick(this@EventSummaryFragment, focusManager, composeView, uiState)
                },
                showDate = false
            )

            // Same spacing rule as above: the gap exists only with its row.
            Spacer(modifier = Modifier.height(4.dp))
        } else {
            //case1 - when recurring rule emptied then all end repeat after info is needed to set never
            if(uiState.value.endRepeatDisplayText != stringResource(R.string.event_widget_end_of_repeat_never))
                eventSummaryViewModel.onEvent(EventSummaryEvent.EndRepeatTextChanged(stringResource(R.string.event_widget_end_of_repeat_never)))
        }

        // Adding guests sets isFromSummary, saves the form and opens guest selection; removing
        // goes through onParticipantRemoved. Opening a profile is allowed only for admin, owner or
        // receptionist access, and only for contacts that are not deleted.
        GuestLayout(
            headerText = stringResource(R.string.event_widget_select_guest),
            participants = uiState.value.guestList,
            onClick = {
                focusManager.clearFocus()
                eventSummaryViewModel.sendAnalytics("Appointment_Booking", "ADD_PARTICIPANT")
                appointmentSharedViewModel.isFromSummary = true
                updateDataAndNavigate(AppointmentDeepLink.getSelectGuestsDeepLink())
            },
            onDeleteClick = {
                onParticipantRemoved(focusManager, this@EventSummaryFragment, uiState, it)
            },
            onItemClick = { selectedContact ->
                focusManager.clearFocus()
                if ((ContactAppPreferences.accessType == AccessType.ADMIN
                            || ContactAppPreferences.accessType == AccessType.OWNER
                            || ContactAppPreferences.accessType == AccessType.RECEPTIONIST
                            ) && !selectedContact.isDeleted
                ) {
                    // Opens the contact profile through a deep link tagged "Event" on this
                    // ComposeView's navigation controller.
                    composeView.findNavController().navigate(
                        ContactDeepLink.getContactProfileUri(
                            selectedContact.id,
                            "Event"
                        ), DeeplinkAnimation.navOptions
                    )
                }
            }
        )

        // A missing VIDEO_LOCATION key reads as null, which is not NONE. So an order holding only
        // a physical location still shows the selected-location rows, and only an empty order or
        // one whose video entry is NONE shows the picker prompt.
        if (uiState.value.locationOrder.isNotEmpty() && uiState.value.locationOrder[LocationType.VIDEO_LOCATION] != VideoMeetingType.NONE) {
            ShowSelectedLocation(
                state = uiState.value
            )
        } else {
            // The prompt mentions video links only when video locations are enabled for this
            // state.
            SelectLocationLayout(
                contentText = stringResource(if(uiState.value.isVideoLocationEnabled) R.string.event_widget_add_location_or_video_link else R.string.event_widget_add_location),
                onClick = {
                    onLocationClick(focusManager , this@EventSummaryFragment , uiState)
                }
            )
        }

        // Notes are read-only while gated behind the paid plan; tapping the pro control opens
        // billing instead of editing.
        NotesEditLayout(
            contentText = uiState.value.eventNotes.text,
            onProClicked = this@EventSummaryFragment::onGatedNotesShowProClicked,
            readOnly = uiState.value.isNotesGatedAsPro,
            onTextChanged = {
                    eventSummaryViewModel.onEvent(
                        EventSummaryEvent.EventNoteChanged(
                            InputFieldState(
                                it
                            )
                        )
                    )
            },
            onFocusChange = {
                onEventNoteFocusChanged(coroutineScope, this@EventSummaryFragment, scrollableState, moreOptionsVisibilityState, uiState, it)
            },
            focusRequester = notesFocusRequester
        )

        // Switching calendars is allowed only for users whose access is not STAFF and only when
        // there is more than one staff member; otherwise taps do nothing.
        HostLayout(
            headerText = stringResource(R.string.event_widget_calendar),
            hostName = uiState.value.host?.name ?: "",
            testTag = "calendar_name",
            profileName = uiState.value.host?.photoURL,
            onClick = {
                if (ContactAppPreferences.accessType != AccessType.STAFF && EventPluginSDK.getCurrentStaffCount() > 1) {
                    focusManager.clearFocus()
                    // Saved before leaving so the calendar screen and the next resume see the form
                    // as it is.
                    updateDataToSharedViewModel()
                    composeView.findNavController().navigate(
                        AppointmentDeepLink.getSelectCalendarDeepLink(),
                        DeeplinkAnimation.navOptions
                    )
                }
            }
        )

    }

    /**
     * Every server-bound action below checks this first and does nothing while offline.
     */
    private fun isInternetAvailable(): Boolean = context.isInternetAvailable()

    /** Focus on the title brings the top of the form into view. */
    private fun titleFocusScroll(scrollState: ScrollState, item: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
        scrollState.animateScrollTo(0)
    }

    /** Focus on the notes brings the end of the form, where the notes field sits, into view. */
    private fun noteFocusScroll(scrollState: ScrollState, item: MutableState<Boolean>): suspend CoroutineScope.() -> Unit = {
        scrollState.animateScrollTo(scrollState.maxValue)
    }

    /**
     * Scrolls to the top on every focus change, gaining or losing, and sends
     * EventTitleFocusChanged only when the focus differs from what the state already holds, which
     * avoids needless state updates.
     */
    private fun onEventTitleFocusChanged(
        scope: CoroutineScope,
        fragment: EventSummaryFragment,
        scrollState: ScrollState,
        item: MutableState<Boolean>,
        state: State<EventState>,
        focusState: FocusState
    ) {
        scope.launch(block = titleFocusScroll(scrollState, item))
        if (focusState.isFocused != state.value.eventTitleFocus)
            fragment.eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventTitleFocusChanged(
                    focusState.isFocused
                )
            )
    }

    /**
     * Free users get the paid-plan end-repeat dialog. Other users go to the custom repeat screen
     * when the rule is custom and to the end-of-repeat screen otherwise, with the form saved first
     * in both cases. An empty rule is sent as "empty", as with the repeat row.
     */
    private fun onRepeatClick(
        fragment: EventSummaryFragment,
        focusManager: FocusManager,
        root: ComposeView,
        state: State<EventState>
    ) {
        if (state.value.isFreeUser) {
            fragment.onEndRepeatClick()
        } else {
            if (state.value.isCustomRepeatRule) {
                focusManager.clearFocus()
                fragment.updateDataToSharedViewModel()
                root.findNavController()
                    .navigate(
                        RecurringDeepLink.getAppointmentCustomRepeatDeepLink(
                            state.value
                                .recurringRule.ifEmpty { "empty" },
                            state.value.startDateTime
                        ),
                        DeeplinkAnimation.navOptions
                    )
            } else {
                focusManager.clearFocus()
                fragment.updateDataToSharedViewModel()
                root.findNavController()
                    .navigate(
                        RecurringDeepLink.getAppointmentEndOfRepeatDeepLink(
                            state.value
                                .recurringRule.ifEmpty { "empty" },
                            state.value.providerWorkingDays,
                            state.value.startDateTime
                        ),
                        DeeplinkAnimation.navOptions
                    )
            }
        }
    }

    /**
     * Builds a new list without the contact and sends it as a whole. remove drops the first entry
     * equal to contactInfo, so a contact listed twice keeps one copy.
     */
    private fun onParticipantRemoved(
        focusManager: FocusManager,
        fragment: EventSummaryFragment,
        state: State<EventState>,
        contactInfo: EssentialContactInfo
    ) {
        focusManager.clearFocus()
        val mutableGuestList = state.value
            .guestList
            .toMutableList()
        mutableGuestList.remove(contactInfo)
        fragment.eventSummaryViewModel
            .onEvent(
                EventSummaryEvent.ParticipantsChanged(
                    mutableGuestList
                )
            )
    }

    /**
     * Opens the location screen with video offered only when it is enabled; there is no search
     * text, so the default "NONE" is used.
     */
    private fun onLocationClick(
        focusManager: FocusManager,
        fragment: EventSummaryFragment,
        state: State<EventState>
    ) {
        focusManager.clearFocus()
        fragment.navigateToSelectLocation(
            state.value.isVideoLocationEnabled
        )
    }

    /**
     * Same pattern as the title: always scrolls, this time to the end, and reports only a real
     * change of focus.
     */
    private fun onEventNoteFocusChanged(
        scope: CoroutineScope,
        fragment: EventSummaryFragment,
        scrollState: ScrollState,
        item: MutableState<Boolean>,
        state: State<EventState>,
        focusState: FocusState
    ) {
        scope.launch(block = noteFocusScroll(scrollState, item))

        if (focusState.isFocused != state.value.eventNoteFocus)
            fragment.eventSummaryViewModel.onEvent(
                EventSummaryEvent.EventNoteFocusChanged(
                    focusState.isFocused
                )
            )
    }

    /**
     * Sends up to five booking analytics events while isEdit is false: one each for title, video
     * link, notes and repeat, plus a physical location event only when one is set. The video check
     * is on null, so an empty link counts as having video, and repeat counts as set when its
     * display text differs from the "does not repeat" string.
     */
    private fun analyticsEvent(isEdit: Boolean = false) {
        val state = eventSummaryViewModel.uiState.value
        if (!isEdit) {
            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.eventTitle.text.isEmpty())
                    "aptwdgt_evntwotitle_create"
                else
                    "aptwdgt_evntwtitle_create"
            )

            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.providerVideoLocationLink != null)
                    "aptwdgt_aptwvdo_create"
                else
                    "aptwdgt_aptwovdo_create"
            )

            if (eventSummaryViewModel.hasPhysicalLocation) {
                eventSummaryViewModel.sendAnalytics(
                    "Appointment_Booking",
                    "aptwdgt_aptwphyloc_create"
                )
            }

            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.eventNotes.text.isEmpty())
                    "aptwdgt_aptwonotes_create"
                else
                    "aptwdgt_aptwnotes_create"
            )

            eventSummaryViewModel.sendAnalytics(
                "Appointment_Booking",
                if (state.recurringDisplayText == getString(com.nordevio.recurring_module.R.string.recurring_option_does_not))
                    "aptwdgt_aptworepeat_create"
                else
                    "aptwdgt_aptwrepeat_create"
            )
        }
    }

    /**
     * Registers the three savedStateHandle observers, the dialog collector and the back handler,
     * all tied to viewLifecycleOwner, so each new view gets fresh ones and they stop when the view
     * is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getAppointmentRecurringInfoBundle()
        getAppointmentCustomRepeatInfoBundle()
        getAppointmentEndRepeatInfoBundle()

        // Read once here; the back callback gets this state object, not the flow.
        val state = eventSummaryViewModel.uiState.value

        // Collection runs in the view's lifecycle scope, so dialogs are only raised while a view
        // exists, and collecting stops in onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            eventSummaryViewModel.dialogEvents.collect(
                ActiveDialogCollector<DialogState>(this@EventSummaryFragment)
            )
        }

        //region ------------------------------------------Override back press------------------------------------------
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            EventSummaryBackPressedCallback(state,this)
        )
        //endregion
    }

    /**
     * Does nothing once the fragment is detached. Coming from the appointment flow: edits return
     * to the overview, clones return to the listing while the shared clone flag is still set and
     * to the overview otherwise, and new events return to the listing. Otherwise, an edit or clone
     * whose shared flags were already cleared (the close path) returns to the overview. Anything
     * else refreshes and returns to the calendar.
     */
    fun checkAndNavigate() {
        if (!isAdded || childFragmentManager == null) return

        if (appointmentSharedViewModel.isFromAppointment) {
            Log.i(TAG, "checkAndNavigate: From Appointment")
            if (eventSummaryViewModel.isEdit) {
                goBackToOverview()
            } else if (eventSummaryViewModel.isClone) {
                if (appointmentSharedViewModel.isClone)
                    goBackToAppointmentListing()
                else goBackToOverview()
            } else {
                goBackToAppointmentListing()
            }
        } else if (!appointmentSharedViewModel.isEdit &&
            !appointmentSharedViewModel.isClone &&
            (eventSummaryViewModel.isEdit || eventSummaryViewModel.isClone)
        ) {
            goBackToOverview()
        } else {
            Log.i(TAG, "checkAndNavigate: From Calendar")
            // The result is set before leaving so the screen below can refresh when it gets the
            // "refreshKey" result.
            setFragmentResult("refreshKey", bundleOf("refreshPage" to true))
            goToCalendarView()
        }

        SentryHelper.addBreadcrumb(
            "event_summary_view_detached",
            SentryHelper.IconEnum.ERROR
        )
    }

    /**
     * Pops the flow's sub-screens, goes up, and then destroys the shared singleton so the next
     * event flow starts with empty shared data; it is destroyed only after the navigation calls
     * have run.
     */
    private fun goToCalendarView() {
        try {
            clearFragmentsFromBackStack()
            findNavController().navigateUp()
            AppointmentSharedViewModel.destructInstance()
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "goToCalendarView"
            )
        }
    }

    private fun goBackToAppointmentListing() {
        try {
            // Asks the listing to refresh, then pops back to it while keeping the listing itself,
            // since inclusive is false.
            setFragmentResult("refreshKey", bundleOf("refreshPage" to true))
            findNavController().popBackStack(
                R.id.appointmentListFragment,
                false
            )
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "goBackToAppointmentListing"
            )
        }
    }

    private fun goBackToOverview() {
        try {
            // Pops back to the overview and keeps it; unlike the listing path, no refresh result
            // is set here.
            findNavController().popBackStack(
                R.id.appointmentOverviewFragment,
                false
            )
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, e.stackTraceToString())
            SentryHelper.captureExceptionAsPerModule(
                e,
                "event_widget",
                "goBackToOverview"
            )
        }
    }

    private fun clearFragmentsFromBackStack() {
        // Destinations from this module and the recurring module that can sit on the back stack
        // during the flow, including the overview; they are handed over together for removal.
        val popList = listOf<Int>(
            R.id.guestSelectionFragment2,
            R.id.calendarSelectionFragment2,
            com.nordevio.recurring_module.R.id.appointmentRecurringFragment,
            com.nordevio.recurring_module.R.id.appointmentEndOfRepeatFragment,
            com.nordevio.recurring_module.R.id.customRepeatFragment,
            R.id.appointmentOverviewFragment
        )

        EventWidgetHelper.checkAndPopFragmentFromBackStack(findNavController(), popList)
    }

    /**
     * Saves the form before navigating so the target screen and the later resume read current
     * data.
     */
    private fun updateDataAndNavigate(deepLink: Uri) {
        updateDataToSharedViewModel()
        findNavController().navigate(deepLink, DeeplinkAnimation.navOptions)
    }

    /**
     * Maps a dialog state from the view model to its dialog. UPDATE_SEAT_COUNT and NONE show
     * nothing here, and only MAX_SEAT_REACHED uses the seat limit.
     */
    fun showActiveDialog(context: Context, dialogState: DialogState) {
        when (dialogState.dialogType) {
            DialogType.DOUBLE_BOOKING -> showDoubleBookingDialog(context)
            DialogType.OFF_HOURS -> showOffHoursBookingDialog(context)
            DialogType.CONFLICT -> context.showConflictDialog()
            DialogType.RECURRING_CONFLICT -> showRecurringConflictDialog(context)
            DialogType.UPDATE_SEAT_COUNT -> {}
            DialogType.MAX_SEAT_REACHED -> {
                eventSummaryViewModel.sendAnalytics(
                    "Event_Summary",
                    "aptwdgt_multiguestevnt_seatcap"
                )
                showSeatLimitDialogForEvent(context, dialogState.seatLimit)
            }
            DialogType.NONE -> {

            }
        }
    }

    /**
     * Single-button notice: the positive title is empty and the one visible button uses the
     * negative slot, with the seat limit formatted into the description.
     */
    private fun showSeatLimitDialogForEvent(context: Context,seatLimit:Int) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val title = context.getString(R.string.event_widget_max_seat_reach_dialog_title_for_event)
        val description = context.getString(
            R.string.event_widget_max_seat_reach_dialog_description_for_Event,seatLimit)
        val okText = context.getString(R.string.event_widget_update_seat_count_dialog_ok_text)
        nativeAlertDialog =
            context.createNativeDialog(
                DialogConfig(
                    title = title,
                    description = description,
                    positiveButtonTitle = "",
                    onPositiveClick = {

                    },
                    negativeButtonTitle = okText,
                    onNegativeClick = {

                    },
                    singleActionButton = true
                )
            )
        nativeAlertDialog?.show()
    }

    /**
     * Three variants. Admins and owners can turn double booking on or use a "this time only"
     * checkbox, which is hidden for recurring events and resaves with the DOUBLE_BOOKING bypass.
     * The account whose id equals "SEN42" gets a plain yes or no to switch it on. Everyone else
     * sees a notice with no action.
     */
    private fun showDoubleBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val dialogConfig = if (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) {
            val title = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_title)
            val description = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_description)
            val noText = context.getString(DesignSystemR.string.android_design_system_no_cancel)
            val yesText = context.getString(DesignSystemR.string.android_design_system_yes_enable)
            val applyThisTimeOnlyText = context.getString(DesignSystemR.string.android_design_system_this_time_only)
            // The one-time bypass is offered only for non-recurring events; for recurring ones the
            // checkbox is not shown.
            val canApplyThisTimeOnly = !eventSummaryViewModel.isRecurring
            DialogConfig(
                title = title,
                description = description,
                positiveButtonTitle = yesText,
                negativeButtonTitle = noText,
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_doublbook_yes"
                        )
                        // Passing null for off-hours booking leaves that setting unchanged while
                        // double booking is turned on.
                        eventSummaryViewModel.updateCalendarSetting(offHoursBooking = null, doubleBooking = true)
                    }
                },
                onNegativeClick = {
                    eventSummaryViewModel.sendAnalytics(
                        "Event_Summary",
                        "appwdgt_doublbook_cancel"
                    )
                },
                showCheckBox = canApplyThisTimeOnly,
                checkBoxMsg = applyThisTimeOnlyText,
                checkboxAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics("Event_Summary", "appwdgt_doublebook_allowthistime")
                        if (eventSummaryViewModel.isEdit) {
                            // Resaves with the bypass while the calendar setting itself stays off;
                            // edits again touch only this occurrence.
                            eventSummaryViewModel.editEvent(isAllFutureAppointments = false, byPassBooking = ByPassBookingType.DOUBLE_BOOKING)
                        } else {
                            eventSummaryViewModel.createEvent(byPassBooking = ByPassBookingType.DOUBLE_BOOKING)
                        }
                    }
                },
            )
        } else if (EventPluginPreferences.accountId == "SEN42") {
            val title = context.resources.getString(R.string.event_widget_double_booking_dialog_title)
            val description = context.resources.getString(R.string.event_widget_double_booking_dialog_msg)
            val noText = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn)
            val yesText = context.getString(R.string.event_widget_yes_switch_on)
            DialogConfig(
                title = title,
                description = description,
                positiveButtonTitle = yesText,
                negativeButtonTitle = noText,
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_doublbook_yes"
                        )
                        eventSummaryViewModel.updateCalendarSetting(offHoursBooking = null, doubleBooking = true)
                    }
                },
                onNegativeClick = {
                    eventSummaryViewModel.sendAnalytics(
                        "Event_Summary",
                        "appwdgt_doublbook_cancel"
                    )
                }
            )
        } else {
            val title = context.getString(R.string.event_widget_double_booking_dialog_title)
            val description = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg)
            val yesText = context.getString(R.string.event_widget_premium_feature_positive_option_title)

            DialogConfig(
                title = title,
                description = description,
                positiveButtonTitle = yesText,
                negativeButtonTitle = "",
                onPositiveClick = {

                },
                onNegativeClick = {
                }
            )
        }
        // All three branches end here, so the shared one-dialog rule covers every variant.
        nativeAlertDialog = context.createNativeDialog(dialogConfig)
        nativeAlertDialog?.show()
    }

    /**
     * Same three-way layout as double booking, for booking outside working hours, with OFF_HOURS
     * as the one-time bypass and offHoursBooking as the setting turned on.
     */
    private fun showOffHoursBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val dialogConfig = if (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) {
            val title = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_title)
            val description = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_description)
            val noText = context.getString(DesignSystemR.string.android_design_system_no_cancel)
            val yesText = context.getString(DesignSystemR.string.android_design_system_yes_enable)
            val applyThisTimeOnlyText = context.getString(DesignSystemR.string.android_design_system_this_time_only)
            val canApplyThisTimeOnly = !eventSummaryViewModel.isRecurring
            DialogConfig(
                title = title,
                description = description,
                positiveButtonTitle = yesText,
                negativeButtonTitle = noText,
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_offhours_yes"
                        )
                        // Only the off-hours setting changes; null leaves double booking as it is.
                        eventSummaryViewModel.updateCalendarSetting(offHoursBooking = true, doubleBooking = null)
                    }
                },
                onNegativeClick = {
                    eventSummaryViewModel.sendAnalytics("Event_Summary", "appwdgt_offhours_cancel")
                },
                showCheckBox = canApplyThisTimeOnly,
                checkBoxMsg = applyThisTimeOnlyText,
                checkboxAction = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary", "appwdgt_offhours_allowthistime"
                        )
                        // Resaves through the same path the user was on, now bypassing the
                        // off-hours check only for this save.
                        if (eventSummaryViewModel.isEdit) {
                            eventSummaryViewModel.editEvent(isAllFutureAppointments = false, byPassBooking = ByPassBookingType.OFF_HOURS)
                        } else {
                            eventSummaryViewModel.createEvent(byPassBooking = ByPassBookingType.OFF_HOURS)
                        }
                    }
                }
            )
        } else if (EventPluginPreferences.accountId == "SEN42") {
            val title = context.getString(R.string.event_widget_switch_on_off_hours_booking)
            val description = context.getString(R.string.event_widget_off_hours_booking_body)
            val noText = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn)
            val yesText = context.getString(R.string.event_widget_yes_switch_on)
            DialogConfig(
                title = title,
                description = description,
                positiveButtonTitle = yesText,
                negativeButtonTitle = noText,
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.sendAnalytics(
                            "Event_Summary",
                            "appwdgt_offhours_yes"
                        )
                        eventSummaryViewModel.updateCalendarSetting(offHoursBooking = true, doubleBooking = null)
                    }
                },
                onNegativeClick = {
                    eventSummaryViewModel.sendAnalytics("Event_Summary", "appwdgt_offhours_cancel")
                }
            )
        } else {
            val title = context.getString(R.string.event_widget_switch_on_off_hours_booking)
            val description = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg)
            val yesText = context.getString(R.string.event_widget_premium_feature_positive_option_title)

            DialogConfig(
                title = title,
                description = description,
                positiveButtonTitle = yesText,
                negativeButtonTitle = "",
                onPositiveClick = {

                },
                onNegativeClick = {

                }
            )
        }
        nativeAlertDialog = context.createNativeDialog(dialogConfig)
        nativeAlertDialog?.show()
    }

    /**
     * Single OK notice for a recurring conflict; it offers no retry or bypass.
     */
    private fun showRecurringConflictDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) {
            return
        }
        val title = context.getString(R.string.event_widget_recurring_conflict_event)
        val okText = context.getString(R.string.event_widget_common_ok_text)
        nativeAlertDialog =
            context.createNativeDialog(
                DialogConfig(
                    title = title,
                    positiveButtonTitle = okText,
                    onPositiveClick = {

                    },
                    negativeButtonTitle = "",
                    onNegativeClick = {

                    },
                    singleActionButton = true
                )
            )
        nativeAlertDialog?.show()
    }

    companion object {
        /**
         * Returns the current value of the given state; it reads the state and does not hold its
         * own.
         */
        internal fun scrollPosition(scrollToPosition: MutableState<Float>): Float = scrollToPosition.value
    }

    /**
     * Declared after t14RegularStyle, so Kotlin's declaration-order initialization has already set
     * that style when this alias is made.
     */
    private val regularSpan1 = t14RegularStyle

    /**
     * Same declaration-order rule for the secondary style.
     */
    private val regularSpan2 = t12RegularStyle

    /**
     * Conflict dialog: the positive button asks the view model to handle the conflict while
     * online, and the negative one only records analytics.
     */
    private fun Context.showConflictDialog() {
        if (nativeAlertDialog?.isShowing == true) return
        nativeAlertDialog = this.createNativeDialog(
            DialogConfig(
                title = this.resources.getString(R.string.event_widget_conflict_booking_dialog_title),
                description = this.resources.getString(R.string.event_widget_conflict_booking_dialog_msg),
                positiveButtonTitle = this.resources.getString(R.string.event_widget_conflict_booking_dialog_positive_btn),
                negativeButtonTitle = this.resources.getString(R.string.event_widget_conflict_booking_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        eventSummaryViewModel.handleConflictBooking()
                    }
                },
                onNegativeClick = {
                    eventSummaryViewModel.sendAnalytics("Event_Summary","appwdgt_repdoublbook_edit")
                }
            )
        )
        nativeAlertDialog?.show()
    }

    /**
     * Runs only once the id list exists. It returns early when guest objects are already stored,
     * so guests picked on the guest screen are not replaced by a fetch from the original ids; an
     * empty id list is still passed on.
     */
    private fun setCustomerContactsWithIds() {
        preSelectedCustomerList?.let {
            // Skip fetching when customers are already selected
            if (appointmentSharedViewModel.eventVariableInfo.selectedCustomers.isNullOrEmpty().not()) return
            eventSummaryViewModel.fetchAndUpdateParticipants(ArrayList(it))
        }
    }

    /**
     * Same event as setTimingsUsingPreselectedTime, but a duration of zero or less is sent as
     * null.
     */
    private fun setTimingsAndDuration() {
        preSelectedTime?.let {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.SetPreselectedTime(
                    it,
                    args.duration.takeIf { it > 0 }
                )
            )
        }
    }

    /**
     * Restores stored guest objects into the form and records the load; if none are stored, this
     * leaves the guest list alone.
     */
    private fun setCustomerContacts() {
        preSelectedCustomerList?.let {
            eventSummaryViewModel.sendAnalytics("Appointment_Booking", "LOAD_PARTICIPANTS")
            appointmentSharedViewModel.eventVariableInfo.selectedCustomers?.let {
                eventSummaryViewModel.onEvent(EventSummaryEvent.ParticipantsChanged(it))
            }
        }

    }

    /**
     * Working hours are always fetched for the current host. The host contact comes from the
     * shared view model when present and from the repository otherwise.
     */
    private fun setHostContact() {
        eventSummaryViewModel.getWorkingHoursForSelectedProvider(preSelectedProviderId)
        appointmentSharedViewModel.eventVariableInfo.selectedProvider?.let {
            eventSummaryViewModel.onEvent(EventSummaryEvent.HostChanged(it))
        } ?: run {
            eventSummaryViewModel.getHostContactFromRepository(preSelectedProviderId)
        }
    }

    /**
     * New events keep the default text. Clones get the create text and an enabled button. Edits
     * get the save text and a null action-type rule.
     */
    private fun setButtonText() {
        if (appointmentSharedViewModel.isEdit.not() && appointmentSharedViewModel.isClone.not())
            return
        if (appointmentSharedViewModel.isClone) {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.CreateButtonTextChanged(
                    getString(
                        R.string.event_widget_common_create_text
                    )
                )
            )
            eventSummaryViewModel.onEvent(EventSummaryEvent.CreateButtonStateChanged(true))
        } else {
            eventSummaryViewModel.onEvent(
                EventSummaryEvent.CreateButtonTextChanged(
                    getString(
                        R.string.event_widget_common_save_text
                    )
                )
            )
            eventSummaryViewModel.onEvent(EventSummaryEvent.UpdatedActionTypeRrule(null))
        }
    }

    /**
     * Precedence: the stored selectedTime if positive, then the preSelectedTime arg if positive,
     * then the current time in the SDK time zone. For example, a stored 0 and an arg of 0 give
     * now, and onPause then stores that time, so later resumes keep it.
     */
    private fun setPreselectedTime() {
        preSelectedTime =
            if (appointmentSharedViewModel.eventVariableInfo.selectedTime > 0) {
                EventWidgetHelper.convertMilliSecondsToLocalDateTime(appointmentSharedViewModel.eventVariableInfo.selectedTime)
            } else {
                if (args.preSelectedTime > 0) {
                    EventWidgetHelper.convertMilliSecondsToLocalDateTime(args.preSelectedTime)
                } else {
                    LocalDateTime.now(EventPluginSDK.getTimeZone())
                }
            }
    }

    /**
     * Asks before saving a changed rule; confirming edits this and all future occurrences.
     */
    private fun showEditRecurringEventDialog() {
        requireContext().showEditRecurringEventDialog(
            positiveOptionClick = {
                SentryHelper.addBreadcrumb(
                    "event_onCreateClick_dialog_positiveOptionClick",
                    SentryHelper.IconEnum.INFO
                )
                eventSummaryViewModel.sendAnalytics("Event_Widget", "UPDATE_RECURRING_FUTURE_EVENT")
                analyticsEvent(false)
                eventSummaryViewModel.editEvent(isAllFutureAppointments = true)
            }
        )
    }

    /**
     * Lets the user pick which occurrences an unchanged recurring event's edit applies to; only
     * buttonPressed == 1 passes true to editRecurringEvent.
     */
    private fun showEditRecurringEventDialogWithMultiOptions() {
        if (nativeAlertDialog?.isShowing == true) return
        nativeAlertDialog = requireContext().createEditRecurringEventDialogWithOptions(
            selectedOption = { buttonPressed ->
                analyticsEvent(false)
                eventSummaryViewModel.editRecurringEvent(buttonPressed == 1)
            }
        )
            nativeAlertDialog?.show()
    }

     /**
      * Used when closing an unchanged clone: confirming creates the clone while online, and
      * leaving discards it.
      */
     fun showDiscardOrLeaveDialogWithoutEditCheck() {
        showDiscardOrLeaveDialog {
            SentryHelper.addBreadcrumb(
                "event_onViewCreated_clone_dialog_positiveOptionClick",
                SentryHelper.IconEnum.INFO
            )
            if (isInternetAvailable()) {
                eventSummaryViewModel.sendAnalytics("Event_Summary", "aptwdgt_evnt_create")
                eventSummaryViewModel.createEvent(byPassBooking = byPassBooking)
            }
        }
    }

     /**
      * Used when closing with changes. Confirming runs the same decision tree as the header's save
      * button, except that the booking analytics are sent only for new events.
      */
     fun showDiscardOrLeaveDialogWithEditCheck() {
        showDiscardOrLeaveDialog {
            SentryHelper.addBreadcrumb(
                "event_onViewCreated_dialog_positiveOptionClick",
                SentryHelper.IconEnum.INFO
            )

            if (eventSummaryViewModel.isEdit) {
                if (eventSummaryViewModel.isRecurring
                    && eventSummaryViewModel.uiState.value.editActionType != "EVENT_TO_RECURRING"
                ) {
                    if (isInternetAvailable()) {
                        if (eventSummaryViewModel.isRuleChanged()) {
                            showEditRecurringEventDialog()
                        } else {
                            if (eventSummaryViewModel.uiState.value.recurringRule.isNotEmpty()) {
                                showEditRecurringEventDialogWithMultiOptions()
                            } else {
                                if (isInternetAvailable()) {
                                    SentryHelper.addBreadcrumb(
                                        "event_onViewCreated_recurring_editEvent",
                                        SentryHelper.IconEnum.INFO
                                    )
                                    eventSummaryViewModel.sendAnalytics(
                                        "Event_Widget",
                                        "UPDATE_RECURRING_EVENT"
                                    )
                                    // This and the next edit branch pass false positionally, so,
                                    // as on the save button, only the current occurrence changes.
                                    eventSummaryViewModel.editEvent(
                                        false
                                    )
                                }
                            }
                        }
                    }
                } else {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb("event_onViewCreated_editEvent", SentryHelper.IconEnum.INFO)
                        eventSummaryViewModel.sendAnalytics("Event_Widget", "UPDATE_RECURRING_EVENT")
                        eventSummaryViewModel.editEvent(false)
                    }
                }
            } else {
                if (isInternetAvailable()) {
                    SentryHelper.addBreadcrumb("event_onViewCreated_createEvent", SentryHelper.IconEnum.INFO)
                    eventSummaryViewModel.sendAnalytics("Event_Widget", "aptwdgt_evnt_create")
                    analyticsEvent()
                    eventSummaryViewModel.createEvent(byPassBooking = byPassBooking)
                }
            }
        }
    }

    /**
     * Leaving clears both shared flags before checkAndNavigate, which sends edits and clones to
     * the overview. The confirm button is enabled only when the form could be saved.
     */
    private fun showDiscardOrLeaveDialog(
        positiveOptionClick: () -> Unit
    ) {
        if (nativeAlertDialog?.isShowing == true) return
        nativeAlertDialog = requireContext().showDiscardOrLeaveDialog(
            negativeOptionClick = {
                appointmentSharedViewModel.isEdit = false
                appointmentSharedViewModel.isClone = false
                checkAndNavigate()
            },
            positiveOptionClick = positiveOptionClick,
            isPositiveButtonEnabled = eventSummaryViewModel.uiState.value.createButton.isEnabled
        )
            nativeAlertDialog?.show()
    }

    /**
     * Both dialogs are dismissed and dropped with the view so they do not stay attached to the
     * window or point at a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        nativeAlertDialog?.dismiss()
        nativeAlertDialog = null
        bottomSheetDialogs?.dismiss()
        bottomSheetDialogs = null
    }

    /**
     * Paid-plan prompt for end of repeat; its action opens the billing screen for recurring
     * events, and the fallback shows a permission denied dialog.
     */
    private fun onEndRepeatClick() {
        if (nativeAlertDialog?.isShowing == true) return
        nativeAlertDialog = context?.getProEndRepeatDialog {
            findNavController().handleBillingNavigation(BillingViews.Recurring){
                context?.showPermissionDeniedDialog()
            }
        }

        nativeAlertDialog?.show()
    }

    /**
     * Records whether the user was offered a trial or the paid plan, then opens billing for notes;
     * the fallback dialog is stored so the one-dialog check covers it.
     */
    internal fun onGatedNotesShowProClicked() {
        if (nativeAlertDialog?.isShowing == true) return
        eventSummaryViewModel.sendAnalytics(
            component = "Appointment_Booking",
            event = if (eventSummaryViewModel.uiState.value.isFreeTrial) "aptwdgt_notes_gettrial" else "aptwdgt_notes_getpro"
        )
        findNavController().handleBillingNavigation(BillingViews.AppointmentWidgetNotes){
            nativeAlertDialog = context?.showPermissionDeniedDialog()

        }
    }

    /**
     * Wraps the formatted date in the primary 14 style.
     */
    private fun getDateAnnotatedString(dateString: String): AnnotatedString {
        return buildAnnotatedString {
            withStyle(style = regularSpan1) {
                append(dateString)
            }
        }
    }

    /**
     * An empty time gives empty text. Otherwise the time goes in the primary style, then a space,
     * then AM/PM in the secondary style; for example, time "9:30" with "AM" gives "9:30 AM".
     */
    private fun getTimeAnnotatedString(timeParts: TimeParts): AnnotatedString {
        return buildAnnotatedString {
            if (timeParts.time.isNotEmpty()) {
                withStyle(style = regularSpan1) {
                    append(timeParts.time)
                }
                append(" ")
                withStyle(style = regularSpan2) {
                    append(timeParts.amOrPm)
                }
            }
        }
    }

    //region Variables
    private val sharedViewModel : AppointmentSharedViewModel get() = appointmentSharedViewModel

    val fragmentName = this::class.java.simpleName

    // endregion

    // region Event Summary BottomSheet

    @Composable
    private fun ShowSelectedLocation(
        state: EventState
    ) {
        // Current meeting URL as a string; an empty value makes a tap on the video row open the
        // location screen.
        val currentMeetingType = eventSummaryViewModel.getVideoMeetingUrl()

        val videoLocation = state.locationOrder.containsKey(LocationType.VIDEO_LOCATION)
        val physicalLocation = state.locationOrder.containsKey(LocationType.PHYSICAL_LOCATION)

        // Read from the shared view model, which updateDataToSharedViewModel keeps in step with
        // the form.
        val coordinates =
            sharedViewModel.physicalLocationInfo.coordinates

        // Rows follow the iteration order of locationOrder, so the stored order decides whether
        // video or physical comes first. The video row shows a shimmer while loading.
        state.locationOrder.entries.forEach { location ->
            when (location.key) {
                LocationType.VIDEO_LOCATION -> {
                    if (state.showShimmer) {
                        AnimatedShimmerForService("TELEPORT")
                    } else {
                        AddVideoLocation(state.currentMeetingType.name,
                            currentMeetingType,
                            state.activeVideoIntegrations.isEmpty())
                    }
                }

                LocationType.PHYSICAL_LOCATION -> {
                    AddPhysicalLocation(coordinates)
                }

                LocationType.NONE -> {}
            }
        }

        // A missing physical entry still gets its row after the ordered ones, and a missing video
        // entry is added only when video is enabled. So the physical row always appears, and the
        // video row appears whenever video is enabled.
        if (!physicalLocation) AddPhysicalLocation(coordinates = coordinates)

        if (!videoLocation && state.isVideoLocationEnabled) AddVideoLocation(
            state.currentMeetingType.name,
            currentMeetingType,
            state.activeVideoIntegrations.isEmpty())

    }

    @Composable
    private fun AddPhysicalLocation(coordinates: Coordinates?) {
        // Read from the composition here so the click handlers clear focus in this screen.
        val focusManager = LocalFocusManager.current
        // A tap opens the location screen with only physical locations, prefilled with the current
        // address. A long press shares the "primary, secondary" text with the coordinates, and
        // remove clears the physical location.
        PhysicalLocationLayout(headerText = sharedViewModel.physicalLocationAddress.primaryAddress,
            contentText = sharedViewModel.physicalLocationAddress.secondaryAddress,
            onClick = { focusManager.clearFocus()
                navigateToSelectLocation(needToShowVideoLocation = false, searchedLocation = eventSummaryViewModel.constructSearchInput(sharedViewModel.physicalLocationAddress.primaryAddress, sharedViewModel.physicalLocationAddress.secondaryAddress))},
            onLongPress = {
                focusManager.clearFocus()
                shareLocation(LocationType.PHYSICAL_LOCATION, "${sharedViewModel.physicalLocationAddress.primaryAddress}, ${sharedViewModel.physicalLocationAddress.secondaryAddress}", coordinates = coordinates)
            },
            onRemove = {
                focusManager.clearFocus()
                eventSummaryViewModel.removeEventPhysicalLocation()
            })
    }

    @Composable
    private fun AddVideoLocation(
        meetingType: String, videoMeetingUrl: String, noActiveIntegrations : Boolean) {
        // Read from the composition so taps and long presses close the keyboard first.
        val focusManager = LocalFocusManager.current
        // A tap opens the video-only location screen only when there is no URL yet. A long press
        // shares the URL, and remove tells the view model whether any active integrations exist.
        VideoLocationLayout(videoMeetingUrl, meetingType, onClick = {
            focusManager.clearFocus()
            // navigate to video selection pop up only when the videoMeetingUrl is not present
            if (videoMeetingUrl.isEmpty()) navigateToSelectLocation(needToShowPhysicalLocation = false)

        }, onLongPress = {
            focusManager.clearFocus()
            shareLocation(LocationType.VIDEO_LOCATION, videoMeetingUrl) },
            onRemove = {
                focusManager.clearFocus()
                eventSummaryViewModel.removeEventVideoMeeting(noActiveIntegrations)
            })
    }

    // endregion

    // region Private functions
    /**
     * Method to navigate to select location
     * [needToShowVideoLocation] is a boolean flag to control the visibility of video location
     * [needToShowPhysicalLocation] is a boolean flag to control the visibility of physical location
     * [searchedLocation] is the searched location
     */
    private fun navigateToSelectLocation(needToShowVideoLocation: Boolean = true, needToShowPhysicalLocation: Boolean = true, searchedLocation : String? = "NONE") {

        // A null search text is sent as "NONE", matching the default. The location screen is
        // opened for the current host and for event scheduling.
        findNavController().navigate(
            AppointmentDeepLink.getSelectLocationDeepLink(
                selectedProvider = preSelectedProviderId,
                showPhysicalLocation = needToShowPhysicalLocation,
                showVideoLocation = needToShowVideoLocation,
                searchInput = searchedLocation ?: "NONE",
                scheduleType = ScheduleTypes.EVENT))

    }

      /**
       * Opens one share sheet at a time with three actions. Open launches the meeting link or
       * maps, using 0.0 for a missing latitude or longitude and addressLine1 unless it is empty,
       * then addressLine2, then "". Copy puts the text on the clipboard. Share sends it as plain
       * text through a chooser.
       */
      private fun shareLocation(locationType: LocationType, location: String, coordinates: Coordinates?  = null) {
        if (bottomSheetDialogs?.isShowing == true) return
        bottomSheetDialogs = BottomSheet().shareLocation(requireActivity(), locationType, {
            // open the meeting link or the physical location in maps
            if (locationType == LocationType.VIDEO_LOCATION) launchExternalMeetingActivity(location)
            else {
                if (coordinates != null) {
                        EventWidgetHelper.parseAndCreateMapIntentUsingLatLon(
                            context = requireContext(),
                            latitude = coordinates.latitude ?: 0.0,
                            longitude = coordinates.longitude ?: 0.0,
                            stringifiedLocation = sharedViewModel.physicalLocationInfo.addressLine1?.takeIf { it.isNotEmpty() } ?: sharedViewModel.physicalLocationInfo.addressLine2 ?: "",
                        )
                    } else {
                    // A physical location without coordinates cannot open maps, so a generic error
                    // toast is shown instead.
                    requireContext().showToast(resources.getString(com.nordevio.androidcommons.R.string.android_commons_something_went_wrong), Toast.LENGTH_SHORT)
                }
            }
        },
            {
                commonHelper.copyToClipboard(
                    location, requireContext(), resources.getString(com.nordevio.androidcommons.R.string.android_commons_toast_transaction_id_copied_to_clipboard))
            },
            {
                // ACTION_SEND with text/plain, wrapped in a chooser so the user picks the target
                // app each time.
                Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, location)
                    context?.startActivity(Intent.createChooser(this, "share"))
                }
            }
        )
        bottomSheetDialogs?.show()
    }
}
