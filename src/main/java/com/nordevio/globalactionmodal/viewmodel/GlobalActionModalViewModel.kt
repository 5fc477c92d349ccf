/*
 * Decodes the sheet data passed as a JSON navigation argument and combines it with the session's
 * access type, HIPAA flag and current remote config flags. From these it rebuilds the sheet data
 * and the ordered list of entries, then publishes both through uiState. All of this runs once in
 * init, so later session or config changes do not reach an existing instance. trackAnalyticsEvent
 * sends an event under the bottom sheet component name.
 */
package com.nordevio.globalactionmodal.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.globalactionmodal.fragment.GlobalActionModalFragmentArgs
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.model.GlobalActionSheetItem
import com.nordevio.globalactionmodal.util.GlobalActionAnalyticConstants
import com.nordevio.schedulingEvents.model.TriggerSource
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class GlobalActionModalViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val sessionManager: SessionManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager
): ViewModel() {
    /**
     * Reads the navigation arguments, which must include sheetDataJson, the query value produced
     * by GlobalActionDeeplink.
     */
    private val args = GlobalActionModalFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val encodedJson: String = args.sheetDataJson
    /**
     * Decoding runs during construction, so JSON that does not match GlobalActionSheetData throws
     * a kotlinx.serialization exception and the view model is never created.
     */
    private val sheetData: GlobalActionSheetData = Json.decodeFromString(encodedJson)

    private val _uiState = MutableStateFlow(GlobalActionSheetUiState())
    internal val uiState: StateFlow<GlobalActionSheetUiState> = _uiState.asStateFlow()

    init {
        getGlobalActionSheetData()
    }

    /**
     * Every add-type flag is gated on isClassServiceAllowed, which is true only when the sheet was
     * opened with the GLOBAL trigger source.
     */
    private fun getGlobalActionSheetData() {
        val isHipaaAccount = sessionManager.isHipaaAccount()
        val accessType = sessionManager.accessType()
        val isClassServiceAllowed = sheetData.triggerSource == TriggerSource.GLOBAL
        // With STAFF access this is false whatever the trigger source.
        val showAddStaff = accessType != AccessType.STAFF && isClassServiceAllowed
        // Requires ADMIN or OWNER access, no scheduling add-on, an account id other than the one
        // excluded here, and the GLOBAL trigger.
        val showAddCustomer =
            accessType in listOf(AccessType.ADMIN, AccessType.OWNER) && !sessionManager.isSchedulingAddonUser() && sessionManager.accountId() != "SEN42" && isClassServiceAllowed
        // Takes a snapshot of the current remote config value; the flow is not collected
        // afterwards.
        val firebaseRemoteConfigConfig = remoteConfigManager.state.value
        // Copies the decoded fields unchanged but overwrites the six flags computed here:
        // showAllService, the quick payment badge, showQuickPayments, showAddStaff,
        // showAddCustomer and showOneTimeMeeting.
        val data = GlobalActionSheetData(
            providerKey = sheetData.providerKey,
            source = sheetData.source,
            triggerSource = sheetData.triggerSource,
            time = sheetData.time,
            duration = sheetData.duration,
            customerId = sheetData.customerId,
            showAllService = isClassServiceAllowed,
            bypassBooking = sheetData.bypassBooking,
            showNewTagForQuickPayment = firebaseRemoteConfigConfig.showNewTagInQuickPayments,
            isQuickPaymentEnabled = sheetData.isQuickPaymentEnabled,
            skipTimeSlotSelection = sheetData.skipTimeSlotSelection,
            showQuickPayments = firebaseRemoteConfigConfig.showQuickPayments && isClassServiceAllowed,
            showAddStaff = showAddStaff,
            showAddCustomer = showAddCustomer,
            isFromExpandedSlotPicker = sheetData.isFromExpandedSlotPicker,
            showOneTimeMeeting = firebaseRemoteConfigConfig.showOneTimeMeeting
        )
        _uiState.value = GlobalActionSheetUiState(
            items = buildActionSheetItems(data, accessType, isHipaaAccount),
            actionSheetData = data,
        )
    }

    /**
     * Order is fixed. Under GLOBAL with ADMIN access, a non-HIPAA account and every flag on, the
     * list is Service, Class, Event, ShareSlots, Divider, QuickPayment, Divider, Staff, Customer,
     * Divider, ShareBookingPage. Under any other trigger source it is only Service, Class (unless
     * HIPAA) and Event, because the later flags are all false there.
     */
    private fun buildActionSheetItems(
        data: GlobalActionSheetData,
        accessType: AccessType,
        isHipaaAccount: Boolean,
    ): List<GlobalActionSheetItem> = buildList {
        add(GlobalActionSheetItem.Service)
        if (!isHipaaAccount) {
            add(GlobalActionSheetItem.Class)
        }
        add(GlobalActionSheetItem.Event)
        if (sheetData.triggerSource == TriggerSource.GLOBAL && data.showOneTimeMeeting) {
            add(GlobalActionSheetItem.ShareSlots)
        }
        // Separates the first group from the quick payment and add entries, but not for STAFF
        // access, which gets no Staff or Customer entries.
        if (sheetData.triggerSource == TriggerSource.GLOBAL && accessType != AccessType.STAFF) {
            add(GlobalActionSheetItem.Divider)
        }
        if (data.showQuickPayments) {
            add(
                GlobalActionSheetItem.QuickPayment(
                    isDisabled = !data.isQuickPaymentEnabled,
                    showNewLabel = data.showNewTagForQuickPayment
                )
            )
            // For STAFF access the divider is skipped here, and QuickPayment is followed directly
            // by the divider added before ShareBookingPage.
            if (accessType != AccessType.STAFF) add(GlobalActionSheetItem.Divider)
        }
        if (data.showAddStaff) {
            add(GlobalActionSheetItem.Staff)
        }
        if (data.showAddCustomer) {
            add(GlobalActionSheetItem.Customer)
        }
        if (sheetData.triggerSource == TriggerSource.GLOBAL) {
            add(GlobalActionSheetItem.Divider)
            add(GlobalActionSheetItem.ShareBookingPage)
        }
    }

    /**
     * Pairs the given event name with the bottom sheet component name before handing it to
     * AnalyticsHelper.
     */
    fun trackAnalyticsEvent(event: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(
            component = GlobalActionAnalyticConstants.GLOBAL_BOTTOM_SHEET_COMPONENT,
            event = event
        ))
    }
}
