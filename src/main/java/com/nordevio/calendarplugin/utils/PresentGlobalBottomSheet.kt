/*
 * Builds a bottom sheet of creation shortcuts (service, class, event, customer, staff) and returns
 * it to the caller, who must show it. First, the stored access type and trigger source set which
 * rows are visible. Then the account id and the caller's flags can only hide rows further, never
 * show them again. Each shortcut logs an analytics event tagged with `source`, navigates by deep
 * link with the shared nav options, and dismisses the sheet. `navigateToServiceListing` repeats
 * the service path from a bundled object, without any dialog.
 */
package com.nordevio.calendarplugin.utils

import android.app.Activity
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavController
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.jdo.BottomSheetJDO
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.threeten.bp.LocalDateTime

/**
 * Holds no state of its own; each call to `showBottomSheet` builds a new dialog and view.
 */
class PresentGlobalBottomSheet {
    /**
     * The `time` default is evaluated once per call, so every shortcut in one sheet uses the
     * moment the sheet was built, not the moment of the tap.
     */
    fun showBottomSheet(
        context: Activity,
        navController: NavController,
        providerKey: String,
        time: LocalDateTime = org.threeten.bp.LocalDateTime.now(TimeZoneHelper.getAtZone()),
        customerList: List<String>? = null,
        source: String = "",
        triggerSource: TriggerSource = TriggerSource.CALENDAR,
        closeAction: () -> Unit = {},
        skipTimeSlotSelection: Boolean = false,
        needToShowEventCreation: Boolean = true,
        needToShowAppointmentCreation: Boolean = true,
        needToShowSessionCreation: Boolean = true,
        needToShowAddStaff: Boolean = true,
        onAddTeamMemberClick: () -> Unit = {}
    ): BottomSheetDialog {
        // Creating a dialog
        val dialog = BottomSheetDialog(context, R.style.BottomSheet)
        // Inflating the layout
        val view = context.layoutInflater.inflate(R.layout.global_bottom_sheet, null)
        val boomSheet = view.findViewById<LinearLayout>(R.id.layout_bottom_sheet)
        val createService = view.findViewById<TextView>(R.id.txt_create_service)
        val createEvent = view.findViewById<TextView>(R.id.txt_create_event)
        val createClass = view.findViewById<TextView>(R.id.txt_create_class)
        val more = view.findViewById<LinearLayout>(R.id.txt_more_with_icon)
        val customer = view.findViewById<TextView>(R.id.txt_add_customer)
        val addStaff = view.findViewById<TextView>(R.id.txt_add_staff)
        val moreItems = view.findViewById<LinearLayout>(R.id.layout_more_items)
        // The extra items start hidden and appear only through the "more" button.
        moreItems.hide()

        // Role sets the base visibility. For example, a receptionist opening from CALENDAR sees
        // the customer row, while the staff and "more" rows stay hidden. Roles other than the
        // three listed see neither.
        when (ContactAppPreferences.accessType) {
            AccessType.ADMIN, AccessType.OWNER -> {
                addStaff.show()
                customer.show()
                if (triggerSource == TriggerSource.GLOBAL) more.show() else more.hide()
            }

            AccessType.RECEPTIONIST -> {
                addStaff.hide()
                customer.show()
                if (triggerSource == TriggerSource.GLOBAL) more.show() else more.hide()
            }

            else -> {
                addStaff.hide()
                customer.hide()
                more.hide()
            }
        }
        // For this one account id, the staff row stays hidden whatever the role.
        if (AppPreferences.accountId == "SEN42") {
            addStaff.hide()
        }

        // These flags only hide rows, so passing true cannot bring back a row the role block hid.
        // For example, `needToShowAddStaff = true` still leaves staff hidden for a receptionist.
        if (!needToShowAddStaff) addStaff.hide()

        if (!needToShowEventCreation) createEvent.hide()

        if (!needToShowAppointmentCreation) createService.hide()

        if (!needToShowSessionCreation) createClass.hide()

        // The button hides itself and reveals the extra items, so it cannot be tapped a second
        // time within the same sheet.
        more.onClickWithDebounce {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = source,
                    event = "cal_globalplus_more"
                )
            )
            more.hide()
            // The slide targets only `moreItems`. `beginDelayedTransition` must run before
            // `show()` so the visibility change is recorded by the transition.
            val transition: Transition = Slide(Gravity.BOTTOM).apply {
                duration = 0L
                addTarget(moreItems)
            }
            TransitionManager.beginDelayedTransition(boomSheet, transition)
            moreItems.show()
        }
        // `showAllService` is true only for GLOBAL. A null `customerList` becomes an empty list.
        createService.onClickWithDebounce {
            Log.i("global_button", triggerSource.name)
            val appointmentUri = AppointmentDeepLink.getSelectMeetingTypeDeepLink(
                isService = true,
                showAllService = triggerSource == TriggerSource.GLOBAL,
                providerId = providerKey,
                selectedTime = time,
                skipTimeSlotSelection = skipTimeSlotSelection,
                customerKeyList = customerList ?: listOf()
            )
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = source,
                    event = "cal_globalplus_srvc"
                )
            )
            navController.navigate(appointmentUri, DeeplinkAnimation.navOptions)
            dialog.dismiss()
        }
        // Same as the service path except `isService = false` and the analytics event name.
        createClass.onClickWithDebounce {
            val classUri = AppointmentDeepLink.getSelectMeetingTypeDeepLink(
                isService = false,
                showAllService = triggerSource == TriggerSource.GLOBAL,
                providerId = providerKey,
                selectedTime = time,
                skipTimeSlotSelection = skipTimeSlotSelection,
                customerKeyList = customerList ?: listOf()
            )
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = source,
                    event = "cal_globalplus_cls"
                )
            )
            navController.navigate(classUri, DeeplinkAnimation.navOptions)
            dialog.dismiss()
        }
        // The event deep link ignores the trigger source and `skipTimeSlotSelection`.
        createEvent.onClickWithDebounce {
            val eventUri = AppointmentDeepLink.getEventSummaryDeepLink(
                providerId = providerKey,
                selectedTime = time,
                customerKeyList = customerList ?: listOf()
            )
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = source,
                    event = "cal_globalplus_evnt"
                )
            )
            navController.navigate(eventUri, DeeplinkAnimation.navOptions)
            dialog.dismiss()
        }
        customer.onClickWithDebounce {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = source,
                    event = "cal_globalplus_customer"
                )
            )
            navController.navigate(
                ContactDeepLink.getNewContactUri(" ", "Calendar"),
                DeeplinkAnimation.navOptions
            )
            dialog.dismiss()
        }
        // Runs the caller's callback before dismissing; no analytics event is logged for this row.
        addStaff.setOnClickListener {
            onAddTeamMemberClick.invoke()
            dialog.dismiss()
        }


        // The content is set before the state change so the behavior applies to this view.
        // Expanded makes the sheet open fully.
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // `closeAction` runs only when the sheet is cancelled, by back press or an outside tap;
        // the `dismiss()` calls after a row tap do not trigger it.
        dialog.setOnCancelListener {
            closeAction.invoke()
        }
        // returning the dialog
        return dialog
    }

    /**
     * A null provider becomes an empty string, and a null customer list becomes an empty list.
     * There is no dialog to dismiss here.
     */
    fun navigateToServiceListing(jdo: BottomSheetJDO) {
        val appointmentUri = AppointmentDeepLink.getSelectMeetingTypeDeepLink(
            isService = true,
            showAllService = jdo.triggerSource == TriggerSource.GLOBAL,
            providerId = jdo.provider ?: "",
            selectedTime = jdo.dateTime,
            skipTimeSlotSelection = jdo.skipTimeSlotSelection,
            customerKeyList = jdo.customerList ?: listOf()
        )
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = jdo.source,
                event = "cal_globalplus_srvc"
            )
        )
        jdo.navController.navigate(appointmentUri, DeeplinkAnimation.navOptions)
    }
}
