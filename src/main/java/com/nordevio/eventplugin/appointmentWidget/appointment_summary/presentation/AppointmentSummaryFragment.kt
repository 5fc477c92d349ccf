/*
 * Drives the summary form for creating, editing or cloning an appointment or class session, built
 * in Compose over AppointmentSummaryViewModel. onCreate and onResume copy selections out of the
 * singleton AppointmentSharedViewModel and push them into the view model as
 * AppointmentWidgetEvents. The form renders the view model's state and sends each edit back as an
 * event. onPause writes that state back into the shared instance so the picker screens opened by
 * deep link see it, and their results return through saved-state bundles or the nav-graph label
 * view model. Leaving runs through checkAndNavigate, and booking conflicts arrive as dialog events
 * shown one at a time in nativeAlertDialog.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.fragment.app.Fragment
import android.app.AlertDialog
import android.os.Bundle
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androidcommons.extension.isInternetAvailable
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.label_selection.presentation.AppointmentLabelSharedViewModel
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import com.nordevio.schedulingengine.enums.ByPassBookingType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import com.google.accompanist.insets.ProvideWindowInsets
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.compose.components.CustomSnackBar
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.common_composables.HeaderLayout
import com.nordevio.schedulingengine.enums.ActionType
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.systemBarsPadding
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.eventplugin.commonUtil.util.Dialogs
import com.nordevio.eventplugin.common_composables.AnimatedShimmerForService
import com.nordevio.eventplugin.common_composables.BufferLayout
import com.nordevio.eventplugin.common_composables.CostLayout
import com.nordevio.eventplugin.common_composables.DateTimeLayoutWithArrow
import com.nordevio.eventplugin.common_composables.DurationLayout
import com.nordevio.eventplugin.common_composables.GuestLayout
import com.nordevio.eventplugin.common_composables.HostLayout
import com.nordevio.eventplugin.common_composables.LabelLayout
import com.nordevio.eventplugin.common_composables.LocationLayout
import com.nordevio.eventplugin.common_composables.NotesEditLayout
import com.nordevio.eventplugin.common_composables.SampleLayoutWithArrow
import com.nordevio.eventplugin.common_composables.ServiceInputLayout
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.focus.FocusState
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.nordevio.contactmodule.domain.utils.showToast
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import com.nordevio.eventplugin.commonUtil.util.launchExternalMeetingActivity
import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.R as DesignSystemR
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.eventplugin.appointmentWidget.event_summary.createEditRecurringEventDialogWithOptions
import com.nordevio.eventplugin.appointmentWidget.event_summary.showDiscardOrLeaveDialog
import com.nordevio.eventplugin.appointmentWidget.event_summary.showEditRecurringEventDialog
import com.nordevio.eventplugin.commonUtil.domain.TimeParts
import com.nordevio.eventplugin.common_composables.theme.CalendarSDKTheme

private const val DIVIDER = " \u00B7 "

/**
 * The field initializers run at construction, before Hilt injects anything: byPassBooking reads
 * the lazy shared instance there, so AppointmentSharedViewModel.getInstance() and
 * EventPluginPreferences.userId must already be usable when the fragment is instantiated.
 */
@AndroidEntryPoint(Fragment::class)
class AppointmentSummaryFragment : Hilt_AppointmentSummaryFragment() {
    /**
     * Log tag for the navigation failures that the goBack and navigate helpers catch and swallow.
     */
    private val TAG = this::class.java.simpleName

    /**
     * Injected before onCreate. The viewModels delegate below reads it only when viewModel is
     * first touched, which first happens inside onCreate, after injection.
     */
    @Inject
    lateinit var viewModelFactory: AppointmentViewModelFactory

    /**
     * A process-wide instance rather than a scoped view model. It carries the selections between
     * this screen and the picker screens, and in this class only goToCalendarView tears it down,
     * through destructInstance.
     */
    private val appointmentSharedViewModel: AppointmentSharedViewModel by lazy { AppointmentSharedViewModel.getInstance() }

    /**
     * Scoped to appointment_nav_graph, so the label picked on the label screen outlives the trip
     * there and is read back on each resume.
     */
    private val appointmentLabelSharedViewModel: AppointmentLabelSharedViewModel by navGraphViewModels(R.id.appointment_nav_graph)

    /**
     * Fragment-scoped and built by AppointmentViewModelFactory; its AppointmentState drives every
     * field of the form.
     */
    private val viewModel: AppointmentSummaryViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Starts as the signed-in user id, and construction throws if EventPluginPreferences.userId is
     * null; onCreate then replaces it with the shared providerId, which may be null.
     */
    private var preSelectedProviderId: String? =  EventPluginPreferences.userId!!

    /**
     * Copied from the shared instance in onCreate. Together with the provider id, it must be
     * non-null before onResume loads video integrations and service details.
     */
    private var preSelectedServiceId: String? = null

    /**
     * Rebuilt on every onResume from the shared selectedTime in epoch milliseconds, read as local
     * time in the SDK time zone.
     */
    private var preSelectedTime: LocalDateTime? = null

    /**
     * Guest contact ids taken from the shared instance. A non-empty list makes the load step
     * either restore the cached contacts or fetch them by id.
     */
    private var preSelectedCustomerList: List<String>? = null

    /**
     * Set from isService in onCreate: SERVICE for appointments and CLASS for class sessions. Its
     * name is sent to the view model as the service type, and it is passed to the location screen.
     */
    var scheduleType = ScheduleTypes.SERVICE

    /**
     * Copied from the shared instance in onCreate. It chooses between appointment and class titles
     * and headers, and decides whether the seats field is shown.
     */
    var isService = true

    /**
     * Replaced in onCreate by the localized lower-case appointment or class-session word, which
     * the recurring-edit dialogs use in their wording.
     */
    var eventType = "appointment"

    /**
     * Set by checkAndNavigate and not cleared anywhere in this class. Once it is true, onPause
     * stops copying the form into the shared instance, so a screen on its way out does not write
     * into an instance that goToCalendarView may already have destroyed.
     */
    private var isBackPressed: Boolean = false

    /**
     * Holds the native dialog currently on screen. The show methods that store into it return
     * early while it is showing, so those dialogs do not stack. onDestroyView dismisses it and
     * clears it.
     */
    private var nativeAlertDialog: AlertDialog? = null

    /**
     * Filled only when the shared instance is in edit mode. onPause copies it back, so a create or
     * clone flow writes null here.
     */
    var appointmentId: String? = null

    /**
     * Read once, when the fragment is constructed. Only NONE shows the repeat and end-of-repeat
     * rows, and a null value hides them as well. The value goes unchanged into every
     * createAppointment call made from the form or the back handler.
     */
    private val byPassBooking: ByPassBookingType? = appointmentSharedViewModel.byPassBooking

    /**
     * Checked before each save and before the loads. When it returns false, those actions are
     * skipped with at most a debug log line, and no message is shown to the user.
     */
    private fun isInternetAvailable(): Boolean {
        return context.isInternetAvailable()
    }

    /**
     * Replays the shared selections into the view model as a fixed sequence of events, then asks
     * it to load the stored event details and the repeat rule. Offline, it does nothing at all. It
     * is called only from onResume, so each return from a picker screen lays the shared values
     * over the form again.
     */
    private fun loadDataFromPreFetchedDataIfAvailable() {
        if (isInternetAvailable()) {
            // Edit and clone both start from an existing event. A clone is saved as a new event,
            // so it gets the Create label and an enabled button. An edit gets the Save label and a
            // disabled button, and keeps its existing video meeting id and consumer link.
            if (appointmentSharedViewModel.isEdit || appointmentSharedViewModel.isClone) {
                if (appointmentSharedViewModel.isClone) {
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonTextChanged(getString(R.string.event_widget_common_create_text)))
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonStateChanged(true))
                } else {
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonTextChanged(getString(R.string.event_widget_common_save_text)))
                        viewModel.onEvent(AppointmentWidgetEvents.CreateButtonStateChanged(false))
                        viewModel.onEvent(AppointmentWidgetEvents.VideoMeetingIdChanged(appointmentSharedViewModel.eventVariableInfo.videoLocationId))
                        viewModel.onEvent(AppointmentWidgetEvents.ConsumerMeetingLinkChanged(appointmentSharedViewModel.eventVariableInfo.consumerLocationLink))
                        viewModel.onEvent(AppointmentWidgetEvents.UpdatedActionTypeRrule(null))
                }

            }
            // Seats and the service type are sent on every load, whether the flow is a create, an
            // edit or a clone.
            viewModel.onEvent(AppointmentWidgetEvents.ServiceSeatsChanged(appointmentSharedViewModel.eventVariableInfo.seats))
            viewModel.onEvent(AppointmentWidgetEvents.ServiceTypeChanged(scheduleType.name))
            // When no meeting type is chosen, the name, colour and currency stay as they were. A
            // chosen type with no title sets an empty name, and an empty name later blocks saving
            // with the service-name toast.
            val selectedMeetingType = appointmentSharedViewModel.eventVariableInfo.selectedMeetingType
            if (selectedMeetingType != null) {
                viewModel.onEvent(AppointmentWidgetEvents.ServiceNameChanged(selectedMeetingType.title ?: ""))
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceColorChanged(
                        selectedMeetingType.scheduleColours ?: ScheduleColours()
                    )
                )
                viewModel.onEvent(
                    AppointmentWidgetEvents.UpdateServiceCurrency(
                        EventPluginSDK.getCurrencySymbol()
                    )
                )
            }

            // Sends participant analytics, then reuses the contacts cached in the shared info when
            // there are any and otherwise fetches them by id. A null or empty id list loads no
            // participants.
            if (preSelectedCustomerList != null) {
                if (preSelectedCustomerList!!.isNotEmpty()) {
                    viewModel.sendAnalytics("Appointment_Booking", "LOAD_PARTICIPANTS")

                    val selectedCustomers = appointmentSharedViewModel.eventVariableInfo.selectedCustomers
                    if (selectedCustomers != null) {
                        viewModel.onEvent(AppointmentWidgetEvents.ParticipantsChanged(selectedCustomers))
                    } else {
                        viewModel.fetchAndUpdateParticipants(ArrayList(preSelectedCustomerList!!))
                    }
                }
            }


            // onResume sets preSelectedTime just before calling this method, so this block runs on
            // every load. The duration is sent twice, once as the current value and once as the
            // old value, and the buffer comes from the same shared info.
            if (preSelectedTime != null) {
                //Set Service Duration
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceDurationChanged(
                        appointmentSharedViewModel.eventVariableInfo.serviceDuration
                    )
                )


                viewModel.onEvent(
                    AppointmentWidgetEvents.OldServiceDurationChanged(
                        appointmentSharedViewModel.eventVariableInfo.serviceDuration
                    )
                )

                viewModel.onEvent(
                    AppointmentWidgetEvents.BufferTime(
                        appointmentSharedViewModel.eventVariableInfo.serviceBufferDuration
                    )
                )
                //set preselected time.
                viewModel.onEvent(
                    AppointmentWidgetEvents.StartDateChanged(
                        preSelectedTime!!.atZone(EventPluginSDK.getTimeZone()).toLocalDateTime()
                    )
                )
            }
            // The notes are wrapped in a new InputFieldState each time, replacing whatever the
            // field held before.
            viewModel.onEvent(
                AppointmentWidgetEvents.ServiceNotesChanged(
                    InputFieldState(appointmentSharedViewModel.eventVariableInfo.notes)
                )
            )

            // Takes whatever the label screen left in the nav-graph view model. A null passes the
            // cast and clears the label, while a value of any other type would make the cast
            // throw.
            viewModel.onEvent(
                AppointmentWidgetEvents.ServiceLabelChanged(
                    appointmentLabelSharedViewModel.dataToShare.value as EventLabel?
                )
            )
            // For SERVICE schedules, this turns the create button on again after the edit branch
            // above turned it off, so an edit leaves the button disabled only for class sessions.
            if (scheduleType == ScheduleTypes.SERVICE) {
                viewModel.onEvent(AppointmentWidgetEvents.CreateButtonStateChanged(true))
                viewModel.onEvent(AppointmentWidgetEvents.ServiceTypeChanged(scheduleType.name))
            }

            // Working hours are fetched for the provider every time. The host contact comes from
            // the shared cache when one is stored, and otherwise from the repository.
            if (preSelectedProviderId != null) {
                viewModel.getWorkingHoursForSelectedProvider(preSelectedProviderId!!)
                val selectedProvider = appointmentSharedViewModel.eventVariableInfo.selectedProvider
                if (selectedProvider != null) {
                    viewModel.onEvent(AppointmentWidgetEvents.HostChanged(selectedProvider))
                } else {
                    viewModel.getHostContactFromRepository(preSelectedProviderId!!)
                }
            }


            // Runs after the individual field events and receives the stored event object together
            // with the clone and edit flags.
            viewModel.loadAppointmentDetails(appointmentSharedViewModel.eventJdo,appointmentSharedViewModel.isClone, appointmentSharedViewModel.isEdit)

            // eventVariableInfo.rRule holds whatever rule the repeat screens last stored. It
            // passes through RecurringHelperObject.orderRuleParams and goes to the view model with
            // the preselected date.
            viewModel.updateRRule(
                RecurringHelperObject.orderRuleParams(appointmentSharedViewModel.eventVariableInfo.rRule),
                appointmentSharedViewModel.eventVariableInfo.preSelectedDate
            )
        }
    }

    /**
     * Copies the shared selections into fields before any view exists, and seeds values that are
     * sent only once per fragment: the old rule, the currency list and, when online, the active
     * integrations.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isService = appointmentSharedViewModel.isService
        preSelectedCustomerList = appointmentSharedViewModel.selectedCustomersIds
        preSelectedProviderId=appointmentSharedViewModel.providerId
        preSelectedServiceId=appointmentSharedViewModel.serviceId
        if(appointmentSharedViewModel.isEdit) {
            appointmentId=appointmentSharedViewModel.appointmentId
        }
        val label = appointmentSharedViewModel.eventVariableInfo.label
        // The label is seeded only when one is stored, so a null does not wipe a label that the
        // label screen has already left in the nav-graph view model.
        if (label != null) {
            appointmentLabelSharedViewModel.updateData(label)
        }
        scheduleType = if (isService) ScheduleTypes.SERVICE else ScheduleTypes.CLASS
        eventType = if (isService) {
            getString(R.string.event_widget_appointment_in_lowercase)
        } else {
            getString(R.string.event_widget_class_session_in_lowercase)
        }

        // Fetch active integrations
        if (isInternetAvailable()) {
            viewModel.fetchActiveIntegrationInfo()

        }

        
        // The rule stored on entry is sent as the old rule once, here, while the current rule is
        // sent again on every resume.
        val oldRule = appointmentSharedViewModel.eventVariableInfo.rRule
        viewModel.onEvent(AppointmentWidgetEvents.ServiceOldRule(RecurringHelperObject.orderRuleParams(oldRule)))

        // The country-to-currency list is read through CountryHelper once per fragment creation
        // and handed to the view model.
        val countryCurrencyList = CountryHelper.readCountryCurrencyJson(requireContext())
        viewModel.onEvent(AppointmentWidgetEvents.CurrencyListChanged(countryCurrencyList))

    }

    /**
     * Recomputes the start time and reloads the form on every resume, so values set on the picker
     * screens, which write into the shared instance, show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        preSelectedTime = Instant.ofEpochMilli(appointmentSharedViewModel.eventVariableInfo.selectedTime)
            .atZone(EventPluginSDK.getTimeZone())
            .toLocalDateTime()
        loadDataFromPreFetchedDataIfAvailable()


        // Video integrations and service details are loaded only when both a provider id and a
        // service id are known; otherwise both loads are skipped.
        if(preSelectedProviderId!=null && preSelectedServiceId!=null) {
            viewModel.getActiveVideoMeetingIntegrations(preSelectedProviderId!!, preSelectedServiceId!!)
            viewModel.loadServiceDetails(preSelectedProviderId!!, preSelectedServiceId!!)
        }

    }

    /**
     * Builds the screen as a ComposeView. The focus, scroll, list and snack bar handles remembered
     * here are passed to onCreateViewLambda83 and, through it, to the form.
     */
    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the screen each time the view model emits a new
                // AppointmentState.
                val state = viewModel.getState().collectAsState()
                val focusManager = LocalFocusManager.current
                // This FocusRequester is passed to the notes field. The cost and seats fields each
                // remember their own, so a tap on one's label focuses that field, not the notes.
                val costRequester = remember { FocusRequester() }
                val coroutineScope = rememberCoroutineScope()
                // The form's verticalScroll uses this state, and the notes field animates it to
                // its maximum when it gains focus.
                val scrollState = rememberScrollState()
                val modalState = remember { mutableStateOf<@Composable (() -> Unit)?>(null) }
                val snackbarHostState = rememberScaffoldState().snackbarHostState
                val lazyListState = rememberLazyListState()
                val selectedIndex = remember { mutableStateOf<Any?>(null) }
                val nestedScrollConnection = remember { AppointmentSummaryNestedScrollConnection(requireContext(), this@AppointmentSummaryFragment) }

                CalendarSDKTheme {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = colorResource(id = R.color.bg_page_color)
                    ) {

                            // The sheet starts hidden. Moving to half expanded clears focus from
                            // the form, and every requested state change is accepted.
                            val sheetState = androidx.compose.material.rememberModalBottomSheetState(
                                initialValue = ModalBottomSheetValue.Hidden,
                                confirmValueChange = { newState ->
                                    if (newState == ModalBottomSheetValue.HalfExpanded) {
                                        focusManager.clearFocus()
                                    }
                                    true
                                }
                            )

                            ModalBottomSheetLayout(
                                sheetState = sheetState,
                                sheetShape = RoundedCornerShape(
                                    topStart = dimensionResource(id = R.dimen._16dp),
                                    topEnd = dimensionResource(id = R.dimen._16dp)
                                ),
                                sheetContent = {
                                    // The sheet renders whatever composable modalState holds, and
                                    // nothing while modalState is null.
                                    modalState.value?.let {
                                        it()
                                    }
                                },
                                sheetElevation = dimensionResource(id = R.dimen._16dp)
                            ) {
                                // The whole screen is the content of the sheet layout, so the
                                // sheet slides over the form.
                                onCreateViewLambda83(
                                    snackbarHostState,
                                    this@AppointmentSummaryFragment,
                                    focusManager,
                                    state,
                                    nestedScrollConnection,
                                    lazyListState,
                                    this@apply,
                                    coroutineScope,
                                    scrollState,
                                    costRequester,
                                    selectedIndex
                                )
                            }
                        }
                    }
                }
            }
        }

    // The form of the appointment screen: one lazy item of onCreateViewLambda83's list, so the
    // whole form composes and scrolls as a single block.
    @Composable
    fun onCreateViewLambda78(
        fragment: AppointmentSummaryFragment,
        state: State<AppointmentState>,
        composeView: ComposeView,
        focusManager: FocusManager,
        coroutineScope: CoroutineScope,
        scrollState: ScrollState,
        costRequester: FocusRequester,
        selectedIndex: MutableState<Any?>,
        lazyItemScope: LazyItemScope
    ) {
        val normalSpacing = 4.dp
        // A tap marks the trip as coming from the summary, sets isLocationRemoved to true in every
        // case, and opens the meeting-type picker. The provider is replaced by a single space when
        // null, and the time by the current time when null.
        ServiceInputLayout(
            headerText = stringResource(id = if (isService) com.nordevio.androidcommons.R.string.android_commons_service else com.nordevio.androidcommons.R.string.android_commons_class),
            serviceName = state.value.serviceName,
            serviceColor = state.value.serviceColor,
            onClick = {
                appointmentSharedViewModel.isFromSummary = true
                appointmentSharedViewModel.isLocationRemoved = true
                navigateUsingDeeplink(AppointmentDeepLink.getSelectMeetingTypeDeepLink(
                    isService,
                    false,
                    preSelectedProviderId ?: " ",
                    preSelectedTime
                        ?: LocalDateTime.now()
                ))
            })
        Spacer(modifier = Modifier.height(normalSpacing))
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Commas are stripped before the cost reaches the view model, so typing 1,250.50
            // stores 1250.50. Focus changes are forwarded as ServiceCostFocusChanged.
            CostLayout(
                headerText = stringResource(id = R.string.event_widget_cost),
                currency = state.value.currencyType,
                showCurrency = true,
                contentText = state.value.serviceCost,
                testTag = "cost",
                onTextChanged = {
                    viewModel.onEvent(
                        AppointmentWidgetEvents.ServiceCostChanged(
                            (if (it.contains(",")) it.replace(
                                ",",
                                ""
                            ) else it)
                        )
                    )
                },
                onFocusChange = {
                    viewModel.onEvent(
                        AppointmentWidgetEvents.ServiceCostFocusChanged(
                            it.isFocused
                        )
                    )
                },
                focusRequester = remember { FocusRequester() }
            )
            // Focus is cleared before the picker opens. The picker returns hours and minutes,
            // which are stored as total minutes: 1 h 30 min becomes 90.
            DurationLayout(
                headerText = stringResource(id = R.string.event_widget_duration),
                contentText = state.value.serviceDuration.toString(),
                testTag = "duration",
                onClick = {
                    focusManager.clearFocus()
                    Dialogs().durationPicker(
                        context = requireContext(),
                        duration = state.value.serviceDuration.toString(),
                        onSaveClicked = { hour, minute ->
                            viewModel.onEvent(
                                AppointmentWidgetEvents.ServiceDurationChanged(
                                    hour * 60 + minute
                                )
                            )
                        })
                },
            )
        }
        // Appointments show only the buffer row, while class sessions put the editable seat count
        // before it. In both cases the buffer row appears only when the buffer is non-zero.
        if (isService) {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                if (state.value.serviceBufferTime != 0) {
                    BufferLayout(
                        headerText = stringResource(id = R.string.event_widget_buffer),
                        contentText = state.value.serviceBufferTime.toString(),
                        testTag = "buffer",
                        isLarge = isService,
                        onClick = {

                        })

                    Spacer(modifier = Modifier.height(normalSpacing))
                }

            }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Integer-only input. Unlike the cost field, the seat text reaches the view model
                // as typed, with no commas removed.
                CostLayout(
                    headerText = stringResource(id = R.string.event_widget_seats),
                    showCurrency = false,
                    contentText = state.value.serviceSeats,
                    testTag = "seat",
                    onTextChanged = {
                        viewModel.onEvent(
                            AppointmentWidgetEvents.ServiceSeatsChanged(
                                it
                            )
                        )
                    },
                    onFocusChange = {
                        viewModel.onEvent(
                            AppointmentWidgetEvents.ServiceSeatsFocusChanged(
                                it.isFocused
                            )
                        )
                    },
                    focusRequester = remember { FocusRequester() },
                    isIntegerOnly = true
                )
                if (state.value.serviceBufferTime != 0) {
                    BufferLayout(
                        headerText = stringResource(id = R.string.event_widget_buffer),
                        contentText = state.value.serviceBufferTime.toString(),
                        isLarge = isService,
                        onClick = {

                        })
                }
            }
        }
        // The date row shows the view model's date string with a trailing middle dot, followed by
        // the start and end times. A tap marks the trip as coming from the summary and opens the
        // time slot picker.
        DateTimeLayoutWithArrow(
            headerText = stringResource(id = R.string.event_widget_date),
            dateText = getDateAnnotatedString(
                viewModel.getDateStringFromDate(
                    state.value.startDate
                )
            ),
            timeText = getTimeAnnotatedString(
                state.value.startTimeDisplayParts,
                state.value.endTimeDisplayParts
            ),
            iconRes = R.drawable.ic_icon_date,
            onClick = {
                appointmentSharedViewModel.isFromSummary = true
                navigateUsingDeeplink(
                    AppointmentDeepLink.getSelectTimeSlotDeepLink()
                )
            })
        Spacer(modifier = Modifier.height(normalSpacing))

        if (byPassBooking == ByPassBookingType.NONE) {

            // Before leaving, isLocationRemoved is set to whether a provider link exists. An empty
            // rule travels as the literal "empty", together with the display text, working days
            // and start time.
            SampleLayoutWithArrow(
                headerText = stringResource(id = R.string.event_widget_appointment_recurring_fr_title),
                inputText = state.value.recurringDisplayText,
                testTag = "repeat_info",
                icon = R.drawable.ic_icon_repeat,
                onLayoutClick = {
                    appointmentSharedViewModel.isLocationRemoved = state.value.providerLocationLink != null
                    navigateUsingDeeplink(
                        RecurringDeepLink.getAppointmentRecurringDeepLink(
                            state.value.recurringRule.ifEmpty { "empty" },
                            state.value.recurringDisplayText,
                            state.value.providerWorkingDays,
                            state.value.startDateTime,
                            "AppointmentSummary"
                        )
                    )
                },
            )
            Spacer(modifier = Modifier.height(normalSpacing))
        }
        if (state.value.recurringRule.isNotEmpty() && byPassBooking == ByPassBookingType.NONE) {
            // The click opens the custom-repeat or end-of-repeat screen (free users get the
            // billing flow); the chosen rule comes back through the saved state, which
            // getAppointmentEndRepeatInfoBundle and getAppointmentCustomRepeatInfoBundle read.
            SampleLayoutWithArrow(
                headerText = stringResource(id = R.string.event_widget_appointment_end_of_repeat_fr_title),
                inputText = state.value.endRepeatDisplayText,
                testTag = "end_repeat_info",
                showDate = false,
                onLayoutClick = {
                    onCreateViewRepeatClick(fragment, composeView, state)
                },
            )
            Spacer(modifier = Modifier.height(normalSpacing))
        } else {
            // This runs during composition every time the end-of-repeat row is absent, resetting
            // the end-of-repeat text to the "never" string.
            viewModel.onEvent(
                AppointmentWidgetEvents.ServiceEndRepeatTextChanged(
                    stringResource(id = R.string.event_widget_end_of_repeat_never)
                )
            )
        }
        // Adding guests sends analytics and opens the guest picker. Deleting a guest sends the
        // current list minus that contact as ParticipantsChanged.
        GuestLayout(headerText = stringResource(id = R.string.event_widget_select_guest),
            participants = state.value.guestList,
            onClick = {
                viewModel.sendAnalytics("Appointment_Booking","ADD_PARTICIPANT")
                appointmentSharedViewModel.isFromSummary = true
                appointmentSharedViewModel.isLocationRemoved = state.value.providerLocationLink != null
                navigateUsingDeeplink(AppointmentDeepLink.getSelectGuestsDeepLink())
            },
            onDeleteClick = {
                viewModel.onEvent(
                    AppointmentWidgetEvents.ParticipantsChanged(
                        state.value.guestList.minus(it)
                    )
                )
            }, onItemClick = { selectedContact ->
                if ((ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.RECEPTIONIST) && !selectedContact.isDeleted) {
                    // Only admins, owners and receptionists can open a guest's profile, and never
                    // for a deleted contact; for anyone else the tap does nothing.
                    composeView.findNavController().navigate(
                        ContactDeepLink.getContactProfileUri(
                            selectedContact.id, "Event"
                        ), DeeplinkAnimation.navOptions
                    )
                }
            }
        )
        // While the service is loading, a shimmer takes the place of the location row.
        if (state.value.showShimmer) {
            AnimatedShimmerForService("TELEPORT")
        } else {
            // Generating a link opens the location screen (a toast when video
            // integration is off), a click on the link opens the meeting, share
            // shares it, and removal acts directly through the view model.
            LocationLayout(
                headerText = stringResource(id = R.string.event_widget_select_location),
                meetingUrl = viewModel.getMeetingUrl(),
                meetingType = state.value.currentMeetingType,
                onClickGenerateUrl = { onCreateViewLocationClick(focusManager, fragment, state) },
                onClickRemoveUrl = {
                    focusManager.clearFocus()
                    viewModel.removeAppointmentVideoMeet()
                },
                onUrlClick = { onCreateViewProviderLinkClick(focusManager, fragment, state) },
                onShareClick = { onCreateViewShareClick(focusManager, fragment, state) })
        }
        // When notes are gated as pro, the field is read-only and a tap goes to onNotesProClick.
        // Focus changes still pass through onNotesFocusChanged, which shows the same pro dialog in
        // that case.
        NotesEditLayout(
            contentText = state.value.serviceNotes.text,
            onTextChanged = {
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceNotesChanged(
                        InputFieldState(it)
                    )
                )
            },
            onFocusChange = { focusState ->
                // Bring the notes field into view while it is being edited
                if (focusState.isFocused) {
                    coroutineScope.launch {
                        scrollState.animateScrollTo(scrollState.maxValue)
                    }
                }
                onNotesFocusChanged(focusState.isFocused)
            },
            focusRequester = costRequester,
            readOnly = state.value.isNotesGatedAsPro,
            onProClicked = ::onNotesProClick
        )

        // With no label, the hint is empty and the test tag is
        // built from "custom". The click opens the label screen, whose
        // choice comes back through appointmentLabelSharedViewModel on resume.
        LabelLayout(
            stringResource(id = R.string.event_widget_appointment_label),
            "add_label",
            inputText = state.value.serviceLabel?.asString()
                ?: "",
            inputTag = CommonTestTags.normalizeToTestTag(
                state.value.serviceLabel?.textValue
                    ?: "custom"
            ),
            onClick = { onCreateViewRemoveLocationClick(fragment, focusManager, state) })
        Spacer(modifier = Modifier.height(normalSpacing))
        // Staff users cannot change the calendar. Everyone else can, but only when the account has
        // more than one staff member; otherwise the tap does nothing.
        HostLayout(
            headerText = stringResource(id = R.string.event_widget_calendar),
            hostName = state.value.host?.name ?: "",
            testTag = "calendar_name",
            profileName = state.value.host?.photoURL,
            onClick = {
                if (ContactAppPreferences.accessType == AccessType.STAFF) return@HostLayout
                if (EventPluginSDK.getCurrentStaffCount() > 1) {
                    focusManager.clearFocus()
                    appointmentSharedViewModel.isFromSummary = true
                    navigateUsingDeeplink(
                        AppointmentDeepLink.getSelectCalendarDeepLink()
                    )
                }
            })
    }

    /**
     * Analytics category sent by the header's save and update paths.
     */
    companion object {
        const val SCR_NAME_APPOINTMENT = "Appointment_Booking"
    }

    // Composable content of the appointment screen: the header, the scrollable
    // form, the snack bar, the loader and the toast handling.
    @Composable
    fun onCreateViewLambda83(
        scaffoldState: SnackbarHostState,
        fragment: AppointmentSummaryFragment,
        focusManager: FocusManager,
        appointmentSummaryState: State<AppointmentState>,
        nestedScrollConnection: NestedScrollConnection,
        lazyListState: LazyListState,
        composeView: ComposeView,
        coroutineScope: CoroutineScope,
        scrollState: ScrollState,
        focusRequester: FocusRequester,
        selectedIndex: MutableState<Any?>
    ) {
        // testTagsAsResourceId exposes the Compose test tags as resource ids, so UI tests can find
        // the fields.
        Box(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Theme.color.background.canvas
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // setup header layout
                val title = stringResource(
                    if (viewModel.isEdit()) {
                        // Edit mode takes precedence: any edit, of an appointment or a class, gets
                        // the common edit title. Otherwise appointments and class sessions get
                        // their own titles.
                        R.string.event_widget_common_edit_text
                    } else if (isService) {
                        R.string.event_widget_appointment
                    } else {
                        R.string.event_widget_add_session
                    }
                )
                // The action reads Save only when editing; creates and clones both read Create.
                val actionText = stringResource(
                    if (viewModel.isEdit()) {
                        R.string.event_widget_common_save_text
                    } else {
                        R.string.event_widget_common_create_text
                    }
                )

                // The action button is shown only while createButton.isEnabled is true. Close and
                // create share the same save branches, but close asks first whenever something has
                // changed.
                HeaderLayout(
                    headerText = title,
                    buttonText = actionText,
                    showButtonText = appointmentSummaryState.value.createButton.isEnabled,
                    onCloseClick = {
                        focusManager.clearFocus()
                        if (viewModel.isAppointmentStateChanged()) {
                            // With unsaved changes, close offers discard or save. Discard, the
                            // negative option, leaves at once through checkAndNavigate. The
                            // positive option runs the same save branches as the create button and
                            // does not navigate by itself.
                            showDiscardOrLeaveDialog(positiveOptionClick = {
                                SentryHelper.addBreadcrumb(
                                    message = "appointment_onCloseClick_dialog_positiveOptionClick",
                                    icon = SentryHelper.IconEnum.INFO
                                )
                                if (viewModel.isEdit()) {
                                    // A recurring edit needs its scope chosen unless it is turning
                                    // a single event into a recurring one. A changed rule opens
                                    // the future-events dialog, an unchanged non-empty rule opens
                                    // the multi-option dialog, and no rule saves a plain edit.
                                    // Offline, nothing is saved and only a debug line is logged.
                                    if (viewModel.isRecurring() && appointmentSummaryState.value.editActionType != ActionType.EVENT_TO_RECURRING) {
                                        if (isInternetAvailable()) {
                                            if (viewModel.isRuleChanged()) {
                                                showEditRecurringEventDialog()
                                            } else if (appointmentSummaryState.value.recurringRule.isNotEmpty()) {
                                                showEditRecurringEventDialogWithMultiOptions()
                                            } else if (isInternetAvailable()) {
                                                SentryHelper.addBreadcrumb(
                                                    message = "appointment_onCloseClick_recurring_editAppointment",
                                                    icon = SentryHelper.IconEnum.INFO
                                                )

                                                viewModel.sendAnalytics(
                                                    category = SCR_NAME_APPOINTMENT,
                                                    eventAction = "UPDATE_RECURRING_EVENT"
                                                )
                                                viewModel.editAppointment(isForFuturePlan = false)
                                            }
                                        } else
                                            Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                    } else if (isInternetAvailable()) {
                                        SentryHelper.addBreadcrumb(
                                            message = "appointment_onCloseClick_editAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )
                                        viewModel.sendAnalytics(
                                            category = SCR_NAME_APPOINTMENT,
                                            eventAction = "UPDATE_RECURRING_EVENT"
                                        )
                                        viewModel.editAppointment(isForFuturePlan = false)
                                    }

                                } else {
                                    // Creating needs both a connection and a service name. A
                                    // missing name shows a toast even when offline, while a name
                                    // with no connection only logs.
                                    if (isInternetAvailable() && appointmentSummaryState.value.serviceName.isNotEmpty()) {
                                        SentryHelper.addBreadcrumb(
                                            message = "appointment_onCloseClick_createAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )

                                        viewModel.sendAnalytics(
                                            category = SCR_NAME_APPOINTMENT,
                                            eventAction = "aptwdgt_evnt_create"
                                        )
                                        viewModel.createAppointment(byPassBooking = byPassBooking)
                                    } else if (appointmentSummaryState.value.serviceName.isEmpty()) {
                                        Toast.makeText(
                                            requireContext(),
                                            getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                            Toast.LENGTH_SHORT
                                        ).show()

                                    } else
                                        Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                }

                            })
                        } else if (viewModel.isClone()) {
                            // A clone asks before leaving even when nothing has changed. Its
                            // positive option always creates a new appointment and never edits.
                            showDiscardOrLeaveDialog(positiveOptionClick = {
                                SentryHelper.addBreadcrumb(
                                    message = "appointment_onCloseClick_clone_dialog_positiveOptionClick",
                                    icon = SentryHelper.IconEnum.INFO
                                )
                                if (isInternetAvailable() && appointmentSummaryState.value.serviceName.isNotEmpty()) {
                                    viewModel.sendAnalytics(
                                        category = SCR_NAME_APPOINTMENT,
                                        eventAction = "aptwdgt_evnt_create"
                                    )

                                    viewModel.createAppointment(byPassBooking = byPassBooking)
                                } else if (appointmentSummaryState.value.serviceName.isEmpty()) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else
                                    Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                            })
                        } else {
                            // Nothing changed and not a clone, so the screen leaves at once,
                            // updating the shared event state first.
                            checkAndNavigate()
                        }
                    },
                    onCreateClick = {
                        focusManager.clearFocus()
                        if (viewModel.isEdit()) {
                            // Uses the same branching as the close dialog's positive option, but
                            // runs without asking first.
                            if (viewModel.isRecurring() && appointmentSummaryState.value.editActionType != ActionType.EVENT_TO_RECURRING) {
                                if (isInternetAvailable()) {
                                    if (viewModel.isRuleChanged()) {
                                        showEditRecurringEventDialog()
                                    } else if (appointmentSummaryState.value.recurringRule.isNotEmpty()) {
                                        showEditRecurringEventDialogWithMultiOptions()
                                    } else if (isInternetAvailable()) {
                                        SentryHelper.addBreadcrumb(
                                            message = "appointment_onCreateClick_recurring_editAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )

                                        viewModel.sendAnalytics(
                                            category = SCR_NAME_APPOINTMENT,
                                            eventAction = "UPDATE_RECURRING_EVENT"
                                        )
                                        viewModel.editAppointment(isForFuturePlan = false)

                                    }
                                } else
                                    Log.d("Internet_connectivity", "onButtonClicked_HeaderLayout")
                            } else if (isInternetAvailable()) {
                                SentryHelper.addBreadcrumb(
                                    message = "appointment_onCreateClick_editAppointment",
                                    icon = SentryHelper.IconEnum.INFO
                                )

                                viewModel.sendAnalytics(
                                    category = SCR_NAME_APPOINTMENT,
                                    eventAction = "UPDATE_RECURRING_EVENT"
                                )
                                viewModel.editAppointment(isForFuturePlan = false)
                            }

                        } else {
                            if (isInternetAvailable() && appointmentSummaryState.value.serviceName.isNotEmpty()) {
                                SentryHelper.addBreadcrumb(
                                    message = "appointment_onCreateClick_createAppointment",
                                    icon = SentryHelper.IconEnum.INFO
                                )

                                // Unlike the close path, this create sends no analytics event
                                // before calling createAppointment.
                                viewModel.createAppointment(byPassBooking = byPassBooking)
                            } else if (appointmentSummaryState.value.serviceName.isEmpty()) {
                                Toast.makeText(
                                    requireContext(),
                                    getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else
                                Log.d("Internet_connectivity", "onButtonClicked_HeaderLayout")
                        }
                    }
                )

                // setup content
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsWithImePadding()
                        .systemBarsPadding()
                        .verticalScroll(state = scrollState)
                        .height(LocalConfiguration.current.screenHeightDp.dp)
                        .background(color = Theme.color.background.canvas)
                        .nestedScroll(connection = nestedScrollConnection),
                    state = lazyListState
                ) {
                    // The whole form is a single lazy item inside the verticalScroll that
                    // scrollState drives, so the notes field can scroll the entire form to its
                    // end.
                    item {
                        onCreateViewLambda78(
                            fragment,
                            appointmentSummaryState,
                            composeView,
                            focusManager,
                            coroutineScope,
                            scrollState,
                            focusRequester,
                            selectedIndex,
                            this
                        )
                    }
                }
            }
            // Bound to the snack bar host state created in onCreateView, and placed over the
            // bottom of the screen.
            CustomSnackBar.CustomComposeSnackBar(
                modifier = Modifier.align(alignment = Alignment.BottomCenter),
                snackBarHostState = scaffoldState,
                snackBarMessage = stringResource(id = R.string.event_widget_enable_video_integration_snack_bar_message),
                actionText = stringResource(id = R.string.event_widget_premium_feature_positive_option_title),
            )


            //progress loader
            if (appointmentSummaryState.value.loaderVisibility.isVisible) {
                ComposeProgressBar.CircularProgressBar()
            }
            // The toast is shown during composition and its flag is cleared straight away, so each
            // message appears once instead of on every recomposition.
            if (appointmentSummaryState.value.showToastState.isVisible) {
                Toast.makeText(
                    requireContext(),
                    appointmentSummaryState.value.showToastState.message,
                    Toast.LENGTH_LONG
                ).show()
                viewModel.onEvent(AppointmentWidgetEvents.ToastMessageVisibilityChanged(DisplayInfo(false, "")))

            }
            // The flag is reset before navigating, so a recomposition cannot navigate a second
            // time. Passing false skips updateSharedViewModelEventState, which a user-initiated
            // leave does run.
            if (appointmentSummaryState.value.windowCloseState) {
                viewModel.onEvent(AppointmentWidgetEvents.WindowCloseStateChanged(false))
                checkAndNavigate(false)
            }
        }
    }

    /**
     * When notes are gated, any focus change, gained or lost, sends the discovery analytics and
     * shows the pro dialog instead of updating the focus. Otherwise the focus flag goes to the
     * view model.
     */
    private fun onNotesFocusChanged(it:Boolean){
        viewModel.getState().value.serviceNotes.text.apply {
            if (viewModel.getState().value.isNotesGatedAsPro){
                viewModel.sendAnalytics("PRO_FEATURE_DISCOVERY","NOTES_SUMMARY_TIMESLOT")
                showProDialog(
                    content = getString(com.nordevio.contactmodule.R.string.android_commons_pro_discovery_content),
                    buttonText = getString(com.nordevio.contactmodule.R.string.android_commons_take_me_to_pricing),
                    isProFromScreen = ProFromScreen.SELECT_TIME_SLOT_VIEW.name,
                    viewId = null,
                    showOverTakeMePopUp =true
                )
            }else {
                viewModel.onEvent(
                    AppointmentWidgetEvents.ServiceNotesFocusChanged(it)
                )
            }
        }
    }

    // Shows the pro upgrade dialog when the gated notes field is tapped
    private fun onNotesProClick() {
        // Sends the same analytics and shows the same dialog as the gated branch of
        // onNotesFocusChanged.
        viewModel.sendAnalytics("PRO_FEATURE_DISCOVERY","NOTES_SUMMARY_TIMESLOT")
        showProDialog(
            content = getString(com.nordevio.contactmodule.R.string.android_commons_pro_discovery_content),
            buttonText = getString(com.nordevio.contactmodule.R.string.android_commons_take_me_to_pricing),
            isProFromScreen = ProFromScreen.SELECT_TIME_SLOT_VIEW.name,
            viewId = null,
            showOverTakeMePopUp =true
        )
    }

  private fun onCreateViewServiceNotesFocus(
      coroutineScope: CoroutineScope,
      context: AppointmentSummaryFragment,
      notesScrollState: ScrollState,
      notesMaxPx: MutableState<Float?>,
      state: State<AppointmentState>,
      it: FocusState
  ) {
    coroutineScope.launch {
      notesMaxPx.value?.let { notesScrollState.animateScrollTo(it.toInt()) }
    }
    if (state.value.serviceNotesFocus != it.isFocused) {
      context.viewModel.onEvent(AppointmentWidgetEvents.ServiceNotesFocusChanged(it.isFocused))
    }
  }

  /**
   * Free users are sent to the billing flow for recurring instead of the repeat screens. Other
   * users go to the custom-repeat screen when the rule is custom, and otherwise to the
   * end-of-repeat screen with the working days. An empty rule travels as "empty".
   */
  private fun onCreateViewRepeatClick(context: AppointmentSummaryFragment, it: ComposeView, state: State<AppointmentState>) {
    if (state.value.isFreeUser) { context.onEndRepeatClick() }
    else
    {
      if (state.value.isCustomRepeatRule) {
        it.findNavController().navigate(
          RecurringDeepLink.getAppointmentCustomRepeatDeepLink(
            rRule = state.value.recurringRule.ifEmpty { "empty" },
            startTime = state.value.startDateTime,
          ), DeeplinkAnimation.navOptions
        )
      } else {
        it.findNavController().navigate(
          RecurringDeepLink.getAppointmentEndOfRepeatDeepLink(
            rRule = state.value.recurringRule.ifEmpty { "empty" },
            workingDay = state.value.providerWorkingDays,
            startTime = state.value.startDateTime,
          ),
          DeeplinkAnimation.navOptions,
        )
      }
    }
  }

  /**
   * Clears focus first, then handleLocationClick decides between opening the location screen,
   * recording a breadcrumb and showing a toast.
   */
  private fun onCreateViewLocationClick(focusManager: FocusManager, context: AppointmentSummaryFragment, state: State<AppointmentState>) {
    focusManager.clearFocus()
    context.handleLocationClick(state.value)
  }

  /**
   * Opens the meeting only when the provider link is neither null nor blank, which is also what
   * makes the !! below hold. Otherwise the tap only clears focus.
   */
  private fun onCreateViewProviderLinkClick(focusManager: FocusManager, context: AppointmentSummaryFragment, state: State<AppointmentState>) {
    focusManager.clearFocus()
    if (state.value.providerLocationLink.isNullOrBlank().not()) {
      context.launchExternalMeetingActivity(
        url = state.value.providerLocationLink!!,
      )
    }
  }

  /**
   * Clears focus before the share chooser opens.
   */
  private fun onCreateViewShareClick(focusManager: FocusManager, context: AppointmentSummaryFragment, state: State<AppointmentState>) {
    focusManager.clearFocus()
    context.shareProviderLink(state.value)
  }

  /**
   * With video location enabled, the location screen opens only when both a host and a provider id
   * are known; otherwise only a breadcrumb is recorded. With it disabled, a toast explains this,
   * and the toast is skipped when the fragment has no context.
   */
  private fun handleLocationClick(state: AppointmentState) {
    val isHostAndProviderIdValid = state.host != null && preSelectedProviderId != null

    when (state.isVideoLocationEnabled) {
      true -> if (isHostAndProviderIdValid) openSelectLocationScreen()
      else SentryHelper.addBreadcrumbWithCategory("VideoLinkGeneration for Appointment: Host or selected provider is null")

      false -> context?.let { notNullContext ->
        notNullContext.showToast(R.string.event_widget_toast_message_inactive_video_integration_toast)
      }
    }
  }

  /**
   * requireNotNull holds here because handleLocationClick checks the provider id before calling
   * this method. A missing service id travels as "NONE".
   */
  private fun openSelectLocationScreen() {
    val link = AppointmentDeepLink.getSelectLocationDeepLink(
      requireNotNull(preSelectedProviderId),
      false,
      serviceOrClassId = preSelectedServiceId ?: "NONE",
      scheduleType = scheduleType,
    )
    navigateUsingDeeplink(link)
  }

  /**
   * Runs on every pause, including when a picker screen opens, so that screen and the next
   * onResume see the current form. It is skipped once checkAndNavigate has started leaving.
   */
  override fun onPause() {
    super.onPause()
    if (!isBackPressed) {
      updateDataToSharedViewModel()
    }
  }

  /**
   * Shares the provider link as plain text through a chooser; a null link is shared as an empty
   * string.
   */
  private fun shareProviderLink(state: AppointmentState) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_TEXT, state.providerLocationLink ?: "")
    requireContext().startActivity(Intent.createChooser(intent, "share"))
  }

  /**
   * Does nothing when the fragment is detached. Otherwise it can first let the view model update
   * the shared event state, sets isBackPressed, and picks a destination. From the appointment
   * flow, an edit returns to the overview, a clone returns to the listing while the shared
   * instance is still a clone and to the overview if not, and anything else returns to the
   * listing. Outside it, a fragment edit or clone that the shared flags do not mark returns to the
   * overview; everything else refreshes and returns to the calendar.
   */
  private fun checkAndNavigate(
      needToUpdateEventState: Boolean = true,
  ) {
    if (!isAdded) return

    if (needToUpdateEventState) {
      viewModel.updateSharedViewModelEventState()
    }
    isBackPressed = true
    // The flag is compared with true, so a null value takes the outer else branch.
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
      if (appointmentSharedViewModel.isEdit.not() && appointmentSharedViewModel.isClone.not() && (viewModel.isEdit() || viewModel.isClone())) {
        goBackToOverview()
      } else {
        // The refresh result is posted under refreshKey before goToCalendarView clears the back
        // stack.
        setFragmentResult(
          "refreshKey",
          bundleOf("refreshPage" to true),
        )
        goToCalendarView()
      }
    }
    // Recorded on every leave that gets past the isAdded check, after navigation has been started.
    SentryHelper.addBreadcrumb("appointment_summary_view_detached", SentryHelper.IconEnum.ERROR)
  }

  /**
   * Pops the booking screens, the overview included, then destroys the shared singleton. An
   * exception from either step is logged and swallowed.
   */
  private fun goToCalendarView() {
    try {
      clearFragmentsFromBackStack()
      AppointmentSharedViewModel.destructInstance()
    } catch (ex: Exception) {
      ex.printStackTrace()
      Log.e(TAG, ex.toString())
    }
  }

  /**
   * Pops the picker screens but keeps the overview, marks the shared instance to load its details
   * again, then navigates up. Exceptions are logged and swallowed.
   */
  private fun goBackToOverview() {
    try {
      clearFragmentsFromBackStackExceptOverview()
      appointmentSharedViewModel.loadDetailsFirstTime = true
      findNavController().navigateUp()
    } catch (ex: Exception) {
      ex.printStackTrace()
      Log.e(TAG, ex.toString())
    }
  }

  /**
   * Posts refreshPage under refreshKey, then pops back to appointmentListFragment, which stays on
   * the stack because inclusive is false.
   */
  private fun goBackToAppointmentListing() {
    try {
      setFragmentResult(
        "refreshKey",
        bundleOf("refreshPage" to true),
      )
      findNavController().popBackStack(R.id.appointmentListFragment, false)
    } catch (ex: Exception) {
      ex.printStackTrace()
      Log.e(TAG, ex.toString())
    }
  }

  /**
   * The form's picker navigation goes through here, so a failed navigate, for example to an
   * unknown link, is logged instead of crashing the screen.
   */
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

  /**
   * Copies the form state into the shared instance so the picker screens and the next onResume
   * start from it.
   */
  private fun updateDataToSharedViewModel() {
    val state = viewModel.uiState.value
    // The id list is rebuilt from scratch and leaves out deleted contacts, while selectedCustomers
    // below receives the full guest list, deleted contacts included.
    appointmentSharedViewModel.selectedCustomersIds.clear()
    val filteredGuestList = state.guestList.filter {
      !it.isDeleted
    }
    appointmentSharedViewModel.selectedCustomersIds.addAll(
      filteredGuestList.map {
        it.id
      },
    )

    // "1,250.50" becomes 1250.5; an empty cost, or one that cannot be parsed, becomes 0.0.
    val amount =
      if (state.serviceCost.isNotEmpty()) {
        try {
          state.serviceCost.replace(",", "").toBigDecimal().toDouble()
        } catch (ex: NumberFormatException) {
          0.0
        }
      } else {
        0.0
      }

    appointmentSharedViewModel.eventVariableInfo =
        appointmentSharedViewModel.eventVariableInfo.copy(
          serviceDuration = state.serviceDuration,
          seats = state.serviceSeats,
          cost = amount,
          notes = state.serviceNotes.text,
          videoLocationId = state.videoLocationId,
          providerLocationLink = state.providerLocationLink,
          consumerLocationLink = state.consumerLocationLink,
          label = state.serviceLabel,
          selectedCustomers = state.guestList,
          serviceBufferDuration = state.serviceBufferTime,
          selectedTime = appointmentSharedViewModel.eventVariableInfo.selectedTime,
          isAllDay = false,
          rRule = state.recurringRule,
          ruleDisplayText = state.recurringDisplayText,
          eventListingText =
            appointmentSharedViewModel.eventVariableInfo.selectedTime.getDateFromMillis(
              EventPluginSDK.getTimeZone(),
            ),
        )

    appointmentSharedViewModel.appointmentId = appointmentId
    appointmentSharedViewModel.providerId = state.host?.id ?: ""
    // The next onResume passes this object to loadAppointmentDetails.
    appointmentSharedViewModel.eventJdo = state.appointmentModelState
    appointmentSharedViewModel.serviceId = state.serviceId
    // Only the exact value "CLASS" marks a class session; any other schedule type, an empty one
    // included, is stored as a service.
    appointmentSharedViewModel.isService = state.scheduleType != "CLASS"
    appointmentSharedViewModel.currentVideoMeetingType = state.currentMeetingType
  }

  /**
   * Hands the picker screens and the overview to
   * EventWidgetHelper.checkAndPopFragmentFromBackStack. The variant below leaves the overview out
   * of the list.
   */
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

  /**
   * Used by the label row: it records whether a provider link exists as isLocationRemoved, clears
   * focus and opens the label screen.
   */
  private fun onCreateViewRemoveLocationClick(context: AppointmentSummaryFragment, focusManager: FocusManager, state: State<AppointmentState>) {
    context.appointmentSharedViewModel.isLocationRemoved = state.value.providerLocationLink != null
    focusManager.clearFocus()
    context.navigateUsingDeeplink(AppointmentDeepLink.getAppointmentLabelDeepLink())
  }

  /**
   * Observes the repeat screen's result for the view's lifetime. A delivered bundle's rRule, or an
   * empty string when missing, replaces the shared rule. The key is then set back to null so the
   * same result is not applied again when the observer becomes active; that null is skipped by the
   * let. The load step later passes the stored rule to updateRRule.
   */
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
                appointmentSharedViewModel.eventVariableInfo.copy(rRule = eventRRule)
              try {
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

    /**
     * Works like getAppointmentRecurringInfoBundle, but reads endRepeatRule from its own key, and
     * it also replaces the whole shared rule.
     */
    private fun getAppointmentEndRepeatInfoBundle() {
        try {
            // Observe the end-of-repeat result handed back through the saved state
            findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle?>("appointmentEndOfRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        // A bundle without this key stores an empty rule.
                        val endRepeatRule = it.getString("endRepeatRule") ?: ""
                        // Store the chosen rule in the shared event info
                        appointmentSharedViewModel.eventVariableInfo =
                            appointmentSharedViewModel.eventVariableInfo.copy(rRule = endRepeatRule)

                        try {
                            // Clear the result to avoid repeated dispatching
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentEndOfRepeatBundle",
                                null
                            )
                        } catch (e: Exception) {
                            SentryHelper.captureExceptionAsPerModule(
                                e,
                                "event_widget",
                                "getAppointmentEndRepeatInfoBundle"
                            )
                        }
                    }
                }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    /**
     * The same pattern a third time, for customRepeatRule under its own key.
     */
    private fun getAppointmentCustomRepeatInfoBundle() {
        try {
            // Observe the custom repeat result handed back through the saved state
            findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Bundle?>("appointmentCustomRepeatBundle")
                ?.observe(viewLifecycleOwner) { bundle ->
                    bundle?.let {
                        val customRepeatRule = it.getString("customRepeatRule") ?: ""
                        // Store the chosen rule in the shared event info
                        appointmentSharedViewModel.eventVariableInfo =
                            appointmentSharedViewModel.eventVariableInfo.copy(rRule = customRepeatRule)
                        try {
                            // Clear the result to avoid repeated dispatching
                            findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                "appointmentCustomRepeatBundle",
                                null
                            )
                        } catch (e: Exception) {
                            SentryHelper.captureExceptionAsPerModule(e, "event_widget")
                        }
                    }
                }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    /**
     * Everything registered here is tied to viewLifecycleOwner, so each new view registers it
     * again and it stops when that view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The repeat, end-of-repeat and custom-repeat screens hand their rule back through this
        // entry's saved state.
        getAppointmentRecurringInfoBundle()
        getAppointmentEndRepeatInfoBundle()
        getAppointmentCustomRepeatInfoBundle()
        // Collect dialog events for the lifetime of the view
        viewLifecycleOwner.lifecycleScope.launch {
            // An event that arrives while the fragment is detached is reported and skipped;
            // return@collect leaves only this lambda, so collection carries on.
            viewModel.dialogEvents.collect { event ->
                if (!isAdded) {
                    captureAppointmentNotAttachedException()
                    return@collect
                }
                requireContext().showActiveDialog(event)
            }
        }

        // Register the callback for the system back gesture/button
        val backPressedCallback = object : OnBackPressedCallback(true) {
            // Back is ignored while the loader is visible. Otherwise it follows the same discard,
            // save or leave rules as the header's close button.
            override fun handleOnBackPressed() {
                val currentState = viewModel.uiState.value as AppointmentState
                if (!currentState.loaderVisibility.isVisible) {
                    if (viewModel.isAppointmentStateChanged()) {
                        showDiscardOrLeaveDialog {
                            SentryHelper.addBreadcrumb(
                                message = "appointment_onViewCreated_dialog_positiveOptionClick",
                                icon = SentryHelper.IconEnum.INFO
                            )
                            if (viewModel.isEdit()) {
                                if (viewModel.isRecurring() && currentState.editActionType != ActionType.EVENT_TO_RECURRING) {
                                    if (isInternetAvailable()) {
                                        if (viewModel.isRuleChanged()) {
                                            showEditRecurringEventDialog()
                                        } else {
                                            if (currentState.recurringRule.isNotEmpty()) {
                                                showEditRecurringEventDialogWithMultiOptions()
                                            } else {
                                                if (isInternetAvailable()) {
                                                    SentryHelper.addBreadcrumb(
                                                        message = "appointment_onViewCreated_dialog_positiveOptionClick_recurring_editAppointment",
                                                        icon = SentryHelper.IconEnum.INFO
                                                    )
                                                    viewModel.apply {
                                                        sendAnalytics(
                                                            category = "Appointment_Booking",
                                                            eventAction = "UPDATE_RECURRING_EVENT"
                                                        )
                                                        editAppointment(isForFuturePlan = false)
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                    }
                                } else {
                                    if (isInternetAvailable()) {
                                        SentryHelper.addBreadcrumb(
                                            message = "appointment_onViewCreated_dialog_positiveOptionClick_editAppointment",
                                            icon = SentryHelper.IconEnum.INFO
                                        )
                                        viewModel.apply {
                                            sendAnalytics(
                                                category = "Appointment_Booking",
                                                eventAction = "UPDATE_RECURRING_EVENT"
                                            )
                                            editAppointment(isForFuturePlan = false)
                                        }
                                    }
                                }
                            } else {
                                if (isInternetAvailable() && currentState.serviceName.isNotEmpty()) {
                                    SentryHelper.addBreadcrumb(
                                        message = "appointment_onViewCreated_dialog_positiveOptionClick_createAppointment",
                                        icon = SentryHelper.IconEnum.INFO
                                    )
                                    viewModel.apply {
                                        sendAnalytics(
                                            category = "Appointment_Booking",
                                            eventAction = "aptwdgt_evnt_create"
                                        )
                                        createAppointment(byPassBooking = byPassBooking)
                                    }
                                } else if (currentState.serviceName.isEmpty()) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                }
                            }
                        }
                    }
                    // Clone handling
                    else if (viewModel.isClone()) {
                        showDiscardOrLeaveDialog(
                            positiveOptionClick = {
                                SentryHelper.addBreadcrumb(
                                    message = "appointment_onViewCreated_clone_dialog_positiveOptionClick",
                                    icon = SentryHelper.IconEnum.INFO
                                )
                                //it's a create appointment request NOT editAppointment for confirmed
                                if (isInternetAvailable() && currentState.serviceName.isNotEmpty()) {
                                    viewModel.apply {
                                        sendAnalytics(
                                            category = "Appointment_Booking",
                                            eventAction = "aptwdgt_evnt_create"
                                        )
                                        createAppointment(byPassBooking = byPassBooking)
                                    }
                                } else if (currentState.serviceName.isEmpty()) {
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.event_widget_toast_message_service_name_validation_toast),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Log.d("Internet_connectivity", "onItemClicked_HeaderLayout")
                                }
                            }
                        )
                    } else {
                        checkAndNavigate()
                    }
                }
            }
        }
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
    }

    /**
     * Reports a dialog event that arrived while the fragment was detached, instead of throwing.
     */
    private fun captureAppointmentNotAttachedException() {
        SentryHelper.captureExceptionAsPerModule(
            Exception("APPOINTMENT_VIEW_NOT_ATTACHED"),
            "event_widget"
        )
    }

    /**
     * Maps each dialog type to its dialog, and NONE shows nothing. The seat dialog reads the view
     * model's state as it is when the event arrives.
     */
    internal fun Context.showActiveDialog(state: DialogState) {
        when (state.dialogType) {
            DialogType.DOUBLE_BOOKING -> showDoubleBookingDialog(this)
            DialogType.OFF_HOURS -> showOffHoursBookingDialog(this)
            DialogType.CONFLICT -> showConflictDialog(this)
            DialogType.RECURRING_CONFLICT -> showRecurringConflictDialog(this)
            DialogType.UPDATE_SEAT_COUNT -> {
                showUpdateSeatDialog(viewModel.uiState.value as AppointmentState)
            }

            DialogType.MAX_SEAT_REACHED -> showSeatLimitReachedDialog()
            DialogType.NONE -> return
        }
    }

    /**
     * Offers to set the seat count to the guest count. With seats "5" and 7 guests, the message is
     * filled with 5 and 7, and confirming sends ServiceSeatsChanged("7"); declining only sends
     * analytics. The seat text is read with toInt, so it must hold a whole number.
     */
    private fun Context.showUpdateSeatDialog(
        state: AppointmentState
    ) {
        // Do not stack a second dialog over one that is already showing
        if (nativeAlertDialog?.isShowing == true) return

        val title =
            getString(R.string.event_widget_update_seat_count_dialog_title)
        val message = getString(
            R.string.event_widget_update_seat_count_dialog_description,
            state.serviceSeats.toInt(),
            state.guestList.size
        )
        val cancel = getString(R.string.event_widget_edit_changes_dialog_negative_btn)
        val confirm = getString(R.string.event_widget_seat_count_dialog_positive_btn)

        nativeAlertDialog = createNativeDialog(DialogConfig(
            title = title,
            description = message,
            positiveButtonTitle = confirm,
            negativeButtonTitle = cancel,
            onPositiveClick = {
                viewModel.sendAnalytics(
                    category = "Appointment_Summary",
                    eventAction = "aptwdgt_clsapptupdateseat_yes"
                )
                viewModel.onEvent(AppointmentWidgetEvents.ServiceSeatsChanged(state.guestList.size.toString()))
            },
            onNegativeClick = {
                viewModel.sendAnalytics(
                    category = "Appointment_Summary",
                    eventAction = "aptwdgt_clsapptupdateseat_no"
                )
            },
            isCancelable = true,
        ))
        nativeAlertDialog?.show()
    }

    /**
     * Information only: a single action button carrying the ok text, with callbacks that do
     * nothing.
     */
    private fun Context.showSeatLimitReachedDialog() {
        // Do not stack a second dialog over one that is already showing
        if (nativeAlertDialog?.isShowing == true) return
        val title = getString(R.string.event_widget_max_seat_reach_dialog_title)
        val description =
            getString(R.string.event_widget_max_seat_reach_dialog_description)
        val buttonText = getString(R.string.event_widget_update_seat_count_dialog_ok_text)
        nativeAlertDialog = createNativeDialog(DialogConfig(
            title = title, description = description, singleActionButton = true,
            positiveButtonTitle = "", negativeButtonTitle = buttonText,
            onPositiveClick = {}, onNegativeClick = {}
        ))
        nativeAlertDialog?.show()
    }

    /**
     * 14 sp is used for the main date and time text, and 12 sp for the separator and the AM/PM
     * markers.
     */
    private val t14RegularStyle = SpanStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
    )

    private val t12RegularStyle = SpanStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
    )

    /**
     * Admins and owners can switch double booking on in the calendar settings, or, for a
     * non-recurring appointment, tick "this time only" to save once with the DOUBLE_BOOKING
     * bypass, as an edit or a create. One specific account id gets the switch-on choice without
     * the checkbox, and everyone else gets an access restriction notice.
     */
    private fun showDoubleBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return
        val dialogConfig = if (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) {
            DialogConfig(
                title = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_title),
                description = context.getString(DesignSystemR.string.android_design_system_enable_double_booking_description),
                positiveButtonTitle = context.getString(DesignSystemR.string.android_design_system_yes_enable),
                showTitleInCenter = true,
                // The "this time only" option is offered only for non-recurring appointments
                showCheckBox = !(viewModel.isRecurring()),
                checkBoxMsg = context.getString(DesignSystemR.string.android_design_system_this_time_only),
                negativeButtonTitle = context.getString(DesignSystemR.string.android_design_system_no_cancel),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable double booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        viewModel.updateCalendarSetting(
                            offHourBooking = null,
                            doubleBooking = true,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_doublbook_yes",
                        )
                    }
                },
                onNegativeClick = {
                    viewModel.sendAnalytics("Appointment_Summary", "appwdgt_doublbook_cancel")
                },
                checkboxAction = {
                    if (isInternetAvailable()) {
                        viewModel.sendAnalytics("Appointment_Summary", "appwdgt_doublebook_allowthistime")

                        // The bypass given here replaces the screen-level byPassBooking for this
                        // single request.
                        if (viewModel.isEdit()) {
                            viewModel.editAppointment(
                                isForFuturePlan = false,
                                bypassBookingType = ByPassBookingType.DOUBLE_BOOKING,
                            )
                        } else {
                            viewModel.createAppointment(
                                byPassBooking = ByPassBookingType.DOUBLE_BOOKING,
                            )
                        }
                    }
                },
            )
        } else if (EventPluginPreferences.accountId == "SEN42") {
            DialogConfig(
                title = context.getString(R.string.event_widget_double_booking_dialog_title),
                description = context.getString(R.string.event_widget_double_booking_dialog_msg),
                positiveButtonTitle = context.getString(R.string.event_widget_yes_switch_on),
                showTitleInCenter = true,
                negativeButtonTitle = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable double booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        viewModel.updateCalendarSetting(
                            offHourBooking = null,
                            doubleBooking = true,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_doublbook_yes",
                        )
                    }
                },
                onNegativeClick = {
                    viewModel.sendAnalytics("Appointment_Summary", "appwdgt_doublbook_cancel")
                },
            )
        } else {
            // Other users without admin rights only get an access restriction notice
            DialogConfig(
                title = context.getString(R.string.event_widget_double_booking_dialog_title),
                description = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg),
                positiveButtonTitle = context.getString(R.string.event_widget_premium_feature_positive_option_title),
                negativeButtonTitle = "",
                onPositiveClick = {},
                onNegativeClick = {},
            )
        }

        // Whichever branch was chosen, the dialog is stored before it is shown, so the isShowing
        // guard covers it.
        nativeAlertDialog = context.createNativeDialog(dialogConfig)
        nativeAlertDialog?.show()
    }

    /**
     * Has the same three branches as showDoubleBookingDialog, but for off-hours bookings: it sets
     * offHourBooking to true and uses the OFF_HOURS bypass.
     */
    private fun showOffHoursBookingDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return

        val dialogConfig = if (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER) {
            DialogConfig(
                title = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_title),
                description = context.getString(DesignSystemR.string.android_design_system_enable_off_hours_booking_description),
                positiveButtonTitle = context.getString(DesignSystemR.string.android_design_system_yes_enable),
                showTitleInCenter = true,
                // The "this time only" option is offered only for non-recurring appointments
                showCheckBox = !(viewModel.isRecurring()),
                checkBoxMsg = context.getString(DesignSystemR.string.android_design_system_this_time_only),
                negativeButtonTitle = context.getString(DesignSystemR.string.android_design_system_no_cancel),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable off hour booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        viewModel.updateCalendarSetting(
                            offHourBooking = true,
                            doubleBooking = null,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_offhours_yes",
                        )
                    }
                },
                onNegativeClick = {
                    viewModel.sendAnalytics("Appointment_Summary", "appwdgt_offhours_cancel")
                },
                checkboxAction = {
                    if (isInternetAvailable()) {
                        viewModel.sendAnalytics("Appointment_Summary", "appwdgt_offhours_allowthistime")
                        if (viewModel.isEdit()) {
                            viewModel.editAppointment(
                                isForFuturePlan = false,
                                bypassBookingType = ByPassBookingType.OFF_HOURS,
                            )
                        } else {
                            viewModel.createAppointment(
                                byPassBooking = ByPassBookingType.OFF_HOURS,
                            )
                        }
                    }
                },
            )
        } else if (EventPluginPreferences.accountId == "SEN42") {
            DialogConfig(
                title = context.getString(R.string.event_widget_switch_on_off_hours_booking),
                description = context.getString(R.string.event_widget_off_hours_booking_body),
                positiveButtonTitle = context.getString(R.string.event_widget_yes_switch_on),
                showTitleInCenter = true,
                negativeButtonTitle = context.getString(R.string.event_widget_edit_changes_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) {
                        SentryHelper.addBreadcrumb(
                            "enable off hour booking",
                            SentryHelper.IconEnum.INFO,
                        )
                        viewModel.updateCalendarSetting(
                            offHourBooking = true,
                            doubleBooking = null,
                            previousScreen = "Appointment_Summary",
                            eventName = "appwdgt_offhours_yes",
                        )
                    }
                },
                onNegativeClick = {
                    viewModel.sendAnalytics("Appointment_Summary", "appwdgt_offhours_cancel")
                },
            )
        } else {
            // Other users without admin rights only get an access restriction notice
            DialogConfig(
                title = context.getString(R.string.event_widget_switch_on_off_hours_booking),
                description = context.getString(R.string.event_widget_calendar_preference_access_restriction_msg),
                positiveButtonTitle = context.getString(R.string.event_widget_premium_feature_positive_option_title),
                negativeButtonTitle = "",
                onPositiveClick = {},
                onNegativeClick = {},
            )
        }

        nativeAlertDialog = context.createNativeDialog(dialogConfig)
        nativeAlertDialog?.show()
    }

    /**
     * Information only: a title, an icon and an OK button, with callbacks that do nothing.
     */
    private fun showRecurringConflictDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = context.createNativeDialog(
            DialogConfig(
                title = context.getString(R.string.event_widget_recurring_conflict_appointment),
                positiveButtonTitle = context.getString(R.string.event_widget_common_ok_text),
                negativeButtonTitle = "",
                onPositiveClick = {},
                onNegativeClick = {},
                isIconVisible = true,
            ),
        )
        nativeAlertDialog?.show()
    }

    /**
     * The positive button asks the view model to handle the conflict, but only when online. The
     * negative button only records analytics and leaves the user on the form.
     */
    private fun showConflictDialog(context: Context) {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = context.createNativeDialog(
            DialogConfig(
                title = context.resources.getString(R.string.event_widget_conflict_booking_dialog_title),
                description = context.resources.getString(R.string.event_widget_conflict_booking_dialog_msg),
                positiveButtonTitle = context.resources.getString(R.string.event_widget_conflict_booking_dialog_positive_btn),
                negativeButtonTitle = context.resources.getString(R.string.event_widget_conflict_booking_dialog_negative_btn),
                onPositiveClick = {
                    if (isInternetAvailable()) viewModel.handleConflictBooking()
                },
                onNegativeClick = {
                    viewModel.sendAnalytics("Appointment_Summary", "appwdgt_repdoublbook_edit")
                },

            ),
        )
        nativeAlertDialog?.show()
    }

    /**
     * Not guarded by nativeAlertDialog. The call on requireContext() with arguments resolves to
     * the imported Context extension of the same name, not back to this method. Confirming sends
     * analytics and saves the edit with isForFuturePlan set to true.
     */
    private fun showEditRecurringEventDialog() {
        requireContext().showEditRecurringEventDialog(
            eventType = eventType,
            positiveOptionClick = {
                SentryHelper.addBreadcrumb(
                    "appointment_onCreateClick_isRuleChanged_dialog_positiveOptionClick",
                    SentryHelper.IconEnum.INFO,
                )
                viewModel.sendAnalytics("Appointment_Booking", "UPDATE_RECURRING_FUTURE_EVENT")
                viewModel.editAppointment(isForFuturePlan = true)
            },
        )
    }

    /**
     * Option id 1 edits all future appointments; any other selection edits with
     * shouldEditAllFutureAppointments set to false.
     */
    private fun showEditRecurringEventDialogWithMultiOptions() {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = requireContext().createEditRecurringEventDialogWithOptions(
            eventType = eventType,
            selectedOption = { selectedId ->
                viewModel.editRecurringAppointment(
                    shouldEditAllFutureAppointments = selectedId == 1,
                )
            },
        )
        nativeAlertDialog?.show()
    }

    /**
     * The call below also resolves to the imported Context extension. Discard always leaves
     * through checkAndNavigate. The positive option is enabled only while the create button is, so
     * a form that cannot be saved offers only discard.
     */
    private fun showDiscardOrLeaveDialog(positiveOptionClick: () -> Unit) {
        if (nativeAlertDialog?.isShowing == true) return

        nativeAlertDialog = requireContext().showDiscardOrLeaveDialog(
            negativeOptionClick = {
                SentryHelper.addBreadcrumb(
                    "appointment summary discard the change",
                    SentryHelper.IconEnum.INFO,
                )
                checkAndNavigate()
            },
            positiveOptionClick = positiveOptionClick,
            isPositiveButtonEnabled = viewModel.uiState.value.createButton.isEnabled,
        )
        nativeAlertDialog?.show()
    }

    /**
     * Dismissing here keeps a dialog from outliving its view, and clearing the field lets the next
     * view's dialogs pass the isShowing guard.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        nativeAlertDialog?.dismiss()
        nativeAlertDialog = null
    }

    /**
     * Opens the billing flow for the Recurring view. When that is not allowed, the
     * permission-denied dialog is stored in nativeAlertDialog, so the guard covers it too; with no
     * context, nothing is shown.
     */
    private fun onEndRepeatClick() {
        if (nativeAlertDialog?.isShowing == true) return

        findNavController().handleBillingNavigation(
            BillingViews.Recurring,
            onNotAllowed = {
                nativeAlertDialog = context?.showPermissionDeniedDialog()
            },
        )
    }

    /**
     * Sends the notes upsell analytics (trial or pro label) and opens the billing flow for
     * appointment notes.
     */
    fun onGatedNotesShowProClicked() {
        // Returns without sending analytics while another stored dialog is showing.
        if (nativeAlertDialog?.isShowing == true) return

        viewModel.sendAnalytics(
            category = "Appointment_Booking",
            eventAction = if (viewModel.uiState.value.isFreeTrial) "aptwdgt_notes_gettrial" else "aptwdgt_notes_getpro",
        )
        // Uses the same billing pattern as onEndRepeatClick, for the notes view.
        findNavController().handleBillingNavigation(
            BillingViews.AppointmentWidgetNotes,
            onNotAllowed = {
                nativeAlertDialog = context?.showPermissionDeniedDialog()
            },
        )
    }

    /**
     * Returns the date followed by a middle dot in the smaller style; the time text is placed
     * after this separator in the date row.
     */
    private fun getDateAnnotatedString(dateString: String): AnnotatedString = buildAnnotatedString {
        withStyle(
            t14RegularStyle,
        ) {
            append(dateString)
        }
        withStyle(
            t12RegularStyle,
        ) {
            append(" \u00b7 ")
        }
    }

    /**
     * Builds "time am/pm - time am/pm", with the digits at 14 sp and the markers at 12 sp. Start
     * 10:00 AM and end 10:30 AM give "10:00 AM - 10:30 AM". An empty start leaves only the end,
     * and an empty end leaves the start followed by " - ".
     */
    private fun getTimeAnnotatedString(
        startTimeDisplayParts: TimeParts,
        endTimeDisplayParts: TimeParts,
    ): AnnotatedString = buildAnnotatedString {
        if (startTimeDisplayParts.time.isNotEmpty()) {
            withStyle(
                t14RegularStyle,
            ) {
                append(startTimeDisplayParts.time)
            }
            append(" ")
            withStyle(
                t12RegularStyle,
            ) {
                append(startTimeDisplayParts.amOrPm)
            }
            append(" - ")
        }
        if (endTimeDisplayParts.time.isNotEmpty()) {
            withStyle(
                t14RegularStyle,
            ) {
                append(endTimeDisplayParts.time)
            }
            append(" ")
            withStyle(
                t12RegularStyle,
            ) {
                append(endTimeDisplayParts.amOrPm)
            }
        }
    }
}
