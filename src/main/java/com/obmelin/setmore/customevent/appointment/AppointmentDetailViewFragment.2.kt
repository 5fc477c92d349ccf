package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.base.ui.fragment.BaseFragment
import app.data.time.util.TimeZoneHelper
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentActions
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentCallback
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentPresenter
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.SelectLabelActivity
import com.obmelin.setmore.util.RecurringParser
import com.obmelin.setmore.viewhelper.LatoBoldTextView
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfo
import com.braledor.library.jdo.ServiceJDO
import utils.DateFormats
import com.braledor.library.util.Helper
import com.braledor.library.util.LogConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.J
import kotlinx.coroutines.z

class AppointmentDetailViewFragment : BaseFragment(), AppointmentActions,
    z, AppointmentCallback {

    private var hasKeyExtra = false
    private var editMode = false
    private var isCustomDuration = false
    private var isRecurring = false
    private lateinit var presenter: AppointmentPresenter
    private lateinit var preference: SharedPreferences
    private var hasVideo = false
    private var videoMeetingToggled = false
    private val tag: String
    private val labelRequestCode: Int
    private val defaultDuration: Int
    private val maxDuration: Int
    private val paymentStatuses: Array<String>
    private var staffKey: String?
    private var serviceKey: String?
    private var customerKey: String?
    private var selectedDate: String?
    private var startTime: String?
    private val mSelectedStartTimeCal: Calendar
    private val mSelectedEndTimeCal: Calendar
    private val selectedRecurringEndTimeCal: Calendar
    private var service: ServiceJDO
    private var staffJDO: ContactJDO
    private var customerJDO: ContactJDO
    private var customEvent: CustomEventJDO
    private var customEvent2: CustomEventJDO
    private var label: String?
    private var paymentStatus: String?
    private var staffName: String?
    private var customerName: String?
    private var appointmentId: String?
    private var priceText: String?
    private var dateText: String?
    private var labelColor: String?
    private var currencySymbol: String?
    private val remoteConfig: com.google.firebase.m.a
    private val coroutineJobContext: h.k.f_2
    private var appointment: Appointment
    private var recurringInfo: RecurringInfo
    private var startDateText: String?
    private var timeZoneText: String?
    private var dateFormat: SimpleDateFormat

    /**
     * Builds an SMS intent for the customer's numbers. When hasKeyExtra is set, a dialog lets the
     * user open it empty or prefilled with appointment details. Otherwise it is started at once.
     */
    private fun sendMessageIntent(actionContactNumber: MutableMap<String, String>) {
        val logMessage = " sendIntentDataForMsg   $actionContactNumber"
        val logEnabled = LogConfig.isDebug
        var niceDate: String? = null
        var dayString: String? = null
        // With no selected date, niceDate and dayString stay null and are concatenated into the
        // message as "null".
        if (selectedDate != null) {
            val monthFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
            niceDate = monthFormat.format(Date(selectedDate))

            val dayFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)
            dayString = dayFormat.format(Date(selectedDate))
        }
        // A stored country code is used with a "+" added if missing. When it is null or empty, the
        // device-derived code from Helper is used.
        val customerCountryCode =
            if (customerJDO.countryCode != null && customerJDO.countryCode.isNotEmpty()) {
                if (customerJDO.countryCode.startsWith("+")) customerJDO.countryCode else "+" + customerJDO.countryCode
            } else Helper().getCountryCode(requireContext())

        // Only the "mobile" entry gets the country code. Office and home numbers are sent as
        // stored.
        if (actionContactNumber.containsKey("mobile")) {
            val contactNumber = StringBuilder()
            contactNumber.append(customerCountryCode).append(actionContactNumber["mobile"])
            actionContactNumber["mobile"] = contactNumber.toString()
        }
        // Turns the map's toString form into a comma-separated number list. For example,
        // {mobile=+15551234, homeMobile=777} becomes "+15551234,777". Whitespace is stripped so
        // numbers written with spaces stay intact.
        var contactList = actionContactNumber.toString()
        contactList = contactList.replace("}", "")
        contactList = contactList.replace("{", "")
        contactList = Regex("\\s").replace(contactList, "")
        // The replacements are case-sensitive, so "mobile=" does not touch "officeMobile=" or
        // "homeMobile=". Those are removed by the following lines.
        contactList = contactList.replace("mobile=", "")
        contactList = contactList.replace("officeMobile=", "")
        contactList = contactList.replace("homeMobile=", "")

        val sendIntent = Intent("android.intent.action.VIEW")
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
        sendIntent.type = "vnd.android-dir/mms-sms"
        sendIntent.data = Uri.parse("sms:$contactList")
        if (hasKeyExtra) {
            // The last name is added only when non-empty, so a single-name staff member gets no
            // trailing space.
            val df = "Appointment confirmed on " + " " + dayString + ", " + niceDate + " " + startTime + " " + TimeZoneHelper(activity).getTimeZoneLabel(
                preference.getString(
                    "timeZone",
                    ""
                )
            ) + " with " + k.a.a.b.a.b(
                staffJDO.firstName + if (staffJDO.lastName.isNotEmpty()) " " + staffJDO.lastName else ""
            ) + ", for a " + k.a.a.b.a.b(
                service.serviceName
            ) + " at " + Helper.formatText(
                preference.getString(
                    "SetmoreCompanyName", ""
                )
            )
            val intentMessage = Dialog(requireContext(), R.style.DialogCustomTheme)
            intentMessage.requestWindowFeature(Window.FEATURE_NO_TITLE)
            intentMessage.setContentView(R.layout.choose_dialog_box)
            intentMessage.setCancelable(true)
            intentMessage.setCanceledOnTouchOutside(true)
            val bottomSheet = intentMessage.window!!
            bottomSheet.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER)
            // The dialog takes 80% of the activity's decor width; for example, 1080 px gives 864
            // px.
            bottomSheet.setLayout(
                (requireActivity().window.peekDecorView().width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val alertDialogMessage = intentMessage.findViewById<TextView>(R.id.Alert_Message)
            val incall = intentMessage.findViewById<TextView>(R.id.Dialog_UpBtn)
            val withoutCall = intentMessage.findViewById<TextView>(R.id.Dialog_bottomBtn)
            alertDialogMessage.text = remoteConfig.h(
                "choose_an_option", "configns:firebase"
            )
            incall.text = remoteConfig.h(
                "start_conversation", "configns:firebase"
            )
            withoutCall.text = remoteConfig.h(
                "share_appointment_details", "configns:firebase"
            )
            val bottomButtonLayoutWithCall =
                intentMessage.findViewById<LinearLayout>(R.id.downlayout)
            val upButtonLayoutInCall = intentMessage.findViewById<LinearLayout>(R.id.uplayout)
            val removelayout = intentMessage.findViewById<View>(R.id.removelayout)
            removelayout.visibility = View.GONE
            upButtonLayoutInCall.setOnClickListener(
                StartConversationListener(
                    this, intentMessage, sendIntent
                )
            )
            bottomButtonLayoutWithCall.setOnClickListener(
                ShareDetailsListener(
                    this, sendIntent, df, intentMessage
                )
            )
            // Showing Alert Message
            intentMessage.show()
        } else {
            // Without hasKeyExtra, no choice is offered and the SMS app opens directly.
            startActivity(sendIntent)
        }
    }

    private fun openLabelScreen() {
        val intent = Intent(requireContext(), SelectLabelActivity::class.java)
        intent.putExtra("label", label)
        // The chosen label comes back through labelRequestCode in the activity result.
        startActivityForResult(intent, labelRequestCode)
        requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun launchDetailJob() {
        kotlinx.coroutines.d_2.d(this, J.c(), null, AppointmentDetailJob(this, null), 2, null)
    }

    /**
     * Maps the edit scope to an update type. Any editType other than "single" or "all" yields
     * "singleToRecurring" only when a non-recurring event, with no parent and no rRule, is made
     * recurring. Otherwise the type stays empty.
     */
    private fun saveChanges(editType: String) {
        val params = buildAppointmentParams()
        var updateType = ""
        if (editType == "single") {
            // An unchanged rule on a single-occurrence edit detaches the occurrence by clearing
            // parentId and rRule.
            if (!isRecurringChanged()) {
                params["parentId"] = ""
                params["rRule"] = ""
                updateType = "recurringToOne"
            } else if (isRecurring) {
                updateType = "recurringToAll"
            } else {
                updateType = "recurringToOne"
            }
        } else if (editType != "all") {
            if (isRecurring && customEvent.parent == "" && customEvent.rRule == "") {
                updateType = "singleToRecurring"
            }
        } else {
            updateType = "recurringToAll"
        }
        // The video meeting is updated separately, and before the appointment, only for a
        // one-occurrence update whose video state differs from the saved event.
        if (updateType == "recurringToOne" && hasVideoChanged()) {
            presenter.updateVideoMeeting(hasVideo, appointmentId, false)
        }
        presenter.updateAppointment(params, updateType, isRecurring)
    }

    private fun updateVideoMeetingViews() {
        if (hasVideo) {
            requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility = View.VISIBLE
            requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility = View.GONE
            requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility = View.GONE
            // videoMeetingToggled always mirrors hasVideo after this call.
            videoMeetingToggled = true
        } else {
            videoMeetingToggled = false
            requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility = View.GONE
        }
    }

    // True when everything except the label matches the saved event.
    private fun isDetailsUnchanged(): Boolean {
        // Times are compared as formatted strings, so differences finer than those formats count
        // as equal. The `!!` on customer and service throws if either list is null.
        if (DateFormats.dayFormat.format(mSelectedStartTimeCal.time) == DateFormats.dayFormat.format(
                customEvent.startTime
            )
            && (DateFormats.timeFormat.format(mSelectedStartTimeCal.time) == DateFormats.timeFormat.format(customEvent.startTime))
            && (DateFormats.timeFormat.format(mSelectedEndTimeCal.time) == DateFormats.timeFormat.format(
                customEvent.endTime
            ))
            && customerKey == customEvent.customer!![0] &&
            serviceKey == customEvent.service!![0] &&
            staffKey == customEvent.provider[0] &&
            hasVideo == (customEvent.videoURL != "") &&
            requireView().findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).text == customEvent.notes &&
            label != customEvent.label &&
            paymentStatus == customEvent.paymentStatus &&
            isRecurring == (customEvent.rRule != "") && (if (isRecurring) {
                // The rule is parsed only when recurring, and customEvent2.rRule must be non-null
                // here.
                val rr = RecurringParser().parse(customEvent2.rRule!!)
                (rr.frequency == recurringInfo.frequency
                        && rr.interval == recurringInfo.interval
                        && DateFormats.endDateFormat.format(
                    rr.endDate
                ) == DateFormats.endDateFormat.format(recurringInfo.endDate))
            } else true) &&
            priceText == customEvent.cost.toString() &&
            dateText == ((customEvent.endTime - customEvent.startTime) / (60 * 1000)).toString()
        ) {
            // Enabling the done button is a side effect of a true result.
            appointment.updateDoneButton(true)
            return true

        } else {
            return false
        }
    }

    private fun isRecurringChanged(): Boolean {
        // Throws if customEvent2.rRule is null. Callers must only reach this with a rule present.
        val rr = RecurringParser().parse(customEvent2.rRule!!)
        return rr.frequency != recurringInfo.frequency
                || rr.interval != recurringInfo.interval
                || DateFormats.endDateFormat.format(rr.endDate) != DateFormats.endDateFormat.format(recurringInfo.endDate)
    }

    private fun hasVideoChanged(): Boolean {
        // A non-empty videoURL on the saved event means it had video.
        return hasVideo != (customEvent.videoURL != "")
    }
}
