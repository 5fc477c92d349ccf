/*
 * Shows one appointment and lets the user edit or create it, keeping the screen state in fields
 * and comparing it with the stored custom event. For an existing booking (the host intent carries
 * "key") loadAppointmentDetails reads the event, service, staff and customer through the presenter
 * and fills every section. For a new booking the date and time arguments are parsed, and
 * loadAppointment reads the picks on an IO coroutine and renders them on Main. Edits come back
 * through navigation arguments, onActivityResult and a local payment broadcast, and each one
 * reruns a comparison that drives the host's save button. Saving builds one parameter map and
 * picks a presenter call by booking state and recurrence change. onViewCreated must run first,
 * because presenter and preferences are lateinit.
 */
package com.obmelin.setmore.CustomEvent.appointment

import com.obmelin.setmore.customevent.appointment.contract.AppointmentDetailListener
import base.BaseFragment
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import app.data.time.util.TimeZoneHelper
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfoJDO
import com.braledor.library.jdo.ServiceJDO
import session.UserSession
import com.obmelin.setmore.BuildConfig
import com.braledor.library.util.LibraryFlags
import util.NetworkUtils
import utils.PreferenceStore
import formats.SimpleDateFormats
import com.braledor.library.util.span.LabelSpan
import data.ContactRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obmelin.setmore.customevent.session.ui.PaymentCheckoutActivity
import com.obmelin.setmore.customevent.session.ui.PaymentListActivity
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailPresenter
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailView
import com.obmelin.setmore.CustomEvent.appointment.presenter.AppointmentDetailPresenterImpl
import com.obmelin.setmore.R
import com.obmelin.setmore.customevent.appointment.ui.Appointment
import com.obmelin.setmore.helper.AccountPrompt
import common.AppHelper
import com.obmelin.setmore.ui.CommentActivity
import com.obmelin.setmore.customer.ui.CreateCustomer
import com.obmelin.setmore.customer.ui.CustomerDetailActivtiyNew
import com.obmelin.setmore.ui.RecurringOptionsActivity
import com.obmelin.setmore.ui.SelectLabelActivity
import com.obmelin.setmore.util.ExceptionReport
import com.obmelin.setmore.util.PhoneUtilities
import com.obmelin.setmore.util.RecurringParser
import com.obmelin.setmore.viewhelper.LatoBoldTextView
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import config.RemoteConfigHolder
import dialogs.DialogHelper
import format.NameFormatter
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.fragment_appointment_detail_view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import utils.DateFormats

/**
 * Acts as the presenter's view, as a coroutine scope for background loads, and as the listener
 * through which the host activity forwards save, delete and menu actions.
 */
class AppointmentDetailViewFragment : BaseFragment(),
    AppointmentDetailView, CoroutineScope,
    AppointmentDetailListener {

    /**
     * One Job backs the whole scope, so cancelling it in onDestroy cancels every coroutine started
     * by this fragment and by the presenter, which receives coroutineContext.
     */
    private val job = Job()

    /**
     * Main is the default dispatcher, so a bare launch touches views safely; IO work has to name
     * Dispatchers.IO, as onViewCreated does.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main
    /**
     * Every label, title and message on the screen and in its dialogs is looked up here by key, so
     * a missing key shows whatever the config returns for it.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    /**
     * True when the cost is custom rather than the service price. It starts from the
     * "isCustomCost" argument and loadAppointmentDetails recomputes it as costText !=
     * service.cost.
     */
    private var editMode = false

    /**
     * Request code for CommentActivity; onActivityResult reads its "comment" extra under this
     * code.
     */
    private val requestCode = 1001

    private val allowedActions = AppointmentDetailViewFragment::class.java.name

    private var isCustomDuration = false
    /**
     * Also matched as a request code in onActivityResult, where that result reloads the details
     * and the label from the stored event.
     */
    private val defaultDuration = 9

    private var dateFormat = SimpleDateFormat()

    /**
     * Placeholder until onViewCreated replaces it with the host activity cast to Appointment;
     * every updateSaveButton call goes to that activity.
     */
    private var appointment = Appointment()

    private val labelRequestCode = 7

    private val customerRequestCode = 6

    /**
     * Repeat settings in editable form. A frequency of "No Repeat" means a single appointment. The
     * value is parsed from the event's rRule, defaulted, or returned by RecurringOptionsActivity,
     * and buildRequestParams turns it back into an rRule string.
     */
    private var recurringInfo = RecurringInfoJDO()

    /**
     * The three keys hold "noKey" when the navigation arguments lack them; loadAppointmentDetails
     * then takes the first entry of the event's service, provider and customer lists.
     */
    private var staffKey = ""
    private var serviceKey = ""
    private var customerKey = ""

    private val recurringRequestCode = 1005

    /**
     * Text forms of the chosen day and times. The sentinels "noDate", "noStartTime" and
     * "noEndTime" mean they were not passed in, and all three together tell loadAppointmentDetails
     * to use the stored times.
     */
    private var selectedDate = ""
    private var startTime = ""
    private var endTime = ""
    /**
     * Parsed start and end kept as Calendars. buildRequestParams and the comparisons read them,
     * and the recurring end calendar follows the repeat end date.
     */
    private val selectedStartTimeCal = Calendar.getInstance()
    private val selectedEndTimeCal = Calendar.getInstance()
    private val selectedRecurringEndTimeCal = Calendar.getInstance()

    private var service: ServiceJDO = ServiceJDO()
    var staffJDO: ContactJDO = ContactJDO()
    var customer: ContactJDO = ContactJDO()
    private var customEvent: CustomEventJDO = CustomEventJDO()
    /**
     * Holds the parent event when this event is one occurrence of a series; isRecurringChanged and
     * isDetailsUnchanged parse its rRule, not customEvent's.
     */
    var customEvent2: CustomEventJDO = CustomEventJDO()
    /**
     * "noLabel" means no label came from the arguments, while "No Label" is the value that shows
     * the add-label row instead of a label.
     */
    private var label = "noLabel"
    var paymentStatus = ""
    private var cost = ""
    private var customDuration = ""
    /**
     * The sentinel strings "noNote", "noCost" and "noDuration" mark unset values. dateText ends up
     * as a duration in whole minutes, written as text.
     */
    private var noteText = "noNote"
    private var appointmentId = ""
    private var costText = "noCost"
    private var dateText = "noDuration"

    var hasVideo = false
    /**
     * Records whether a new booking has the video meeting switched on; updateVideoToggleViews and
     * updateVideoMeetingViews set it along with hasVideo.
     */
    private var videoMeetingToggled : Boolean = false

    private val maxDuration = 1011
    var countryCode = ""
    var enabledPaymentMethods = ""

    var dateText2 = ""

    private var actionType = ""

    lateinit var presenter: AppointmentDetailPresenter

    lateinit var preferences: SharedPreferences
    /**
     * The main switch between editing an existing booking (true) and creating one (false). It is
     * set only when the host intent has a "key" extra.
     */
    private var hasKeyExtra = false

    /**
     * Set from the "isDurationChanged" argument. When true, loadAppointmentDetails keeps the
     * passed duration and only flags whether it differs from the service's.
     */
    private var isDeleting = false
    /**
     * A payment status in this list counts as paid: the payment summary row is shown and the
     * add-payment row is hidden.
     */
    private val paymentStatuses = arrayOf("Calendar Payment", "Payment Success", "Success")
    /**
     * Set from the "isCostChanged" argument. When the service is unchanged and editMode is off, it
     * makes the service price win over the event's stored cost.
     */
    private var fromCalendar = false
    private var isRecurring = false
    private var locale: Locale? = null

    private var isEdited = false

    private var staffName: String? = null
    private var customerName: String? = null
    private var labelColor: String? = null
    private var currencySymbol: String? = null
    private var startDateText: String? = null
    private var timeZoneText: String? = null
    private var recurrenceLabel = ""
    private var recurrenceChoice = ""
    private val logTag = AppointmentDetailViewFragment::class.java.simpleName
    private val paymentMethodRequestCode = 8
    /**
     * Backing map for findViewCached, created on first use and cleared in onDestroyView so that
     * views of a destroyed layout are not returned.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var pendingAnotherVideoLink = false
    private var appointmentDuration = ""

    /**
     * Reacts only to the "com.braledor.PaymentDone" action. The appointment is refreshed before the
     * label and payment views are updated, so they read the refreshed customEvent.
     */
    private val paymentDoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            val action = intent!!.action
            if (action != null) {
                when (action) {
                    "com.braledor.PaymentDone" -> {
                        loadAppointmentDetails()
                        updatePaymentLabel(customEvent.label!!)

                        // Only a paid status swaps in the payment summary; for any other status
                        // the payment rows stay as they were.
                        if (paymentStatuses.contains(customEvent.paymentStatus)) {
                            showPaymentLayout(
                                requireView().findViewById<LinearLayout>(R.id.payment_layout),
                                requireView().findViewById<LinearLayout>(R.id.add_payment_view)
                            )
                        }
                    }
                }
            }
        }
    }

    // Shows or hides the video meeting controls depending on the account, service, staff and repeat settings
    private fun updateVideoMeetingViews() {
        // An existing booking follows its stored URL and the edit state, while a new booking
        // follows only whether its service and staff allow video.
        if (hasKeyExtra) {
            // All four gates must pass: video is available to the account, the service's
            // isTeleportEnabled string reads "true", the staff member allows it when staff control
            // is on, and the booking does not repeat.
            if (UserSession.getInstance(requireContext()).isVideoMeetingAvailable() && service.isTeleportEnabled!!.toBoolean() && (if (UserSession.getInstance(requireContext()).isStaffVideoMeetingControlEnabled()) staffJDO.isVideoMeetingEnabled else true) && recurringInfo.frequency == "No Repeat") {
                // With a stored meeting, an edited screen shows the remove control; an unedited
                // one shows share and join instead.
                if (customEvent.videoURL!!.isNotEmpty()) {
                    if (isEdited) {
                        requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                            View.GONE
                        requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility =
                            View.GONE
                        requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility =
                            View.GONE

                        hasVideo = true
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                            View.GONE
                        requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility =
                            View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility =
                            View.VISIBLE
                        requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility =
                            View.VISIBLE
                        hasVideo = true
                    }
                } else {
                    // No stored meeting yet: after an edit the meeting is shown as added and
                    // removable, otherwise only the add row appears.
                    if (isEdited) {
                        requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                            View.GONE
                        requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility =
                            View.GONE
                        requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility =
                            View.GONE
                        hasVideo = true
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                            View.VISIBLE
                        hasVideo = false
                    }
                }
            } else if (UserSession.getInstance(requireContext()).isVideoMeetingAvailable() && recurringInfo.frequency == "No Repeat" && customEvent.videoURL!!.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                    View.GONE
                requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility =
                    View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility =
                    View.VISIBLE
                requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility =
                    View.VISIBLE
                return
            } else {
                requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                    View.GONE
                hasVideo = false
            }
        } else {
            // A qualifying new booking starts with the meeting on and its remove control shown;
            // one that does not qualify hides both rows and clears both flags.
            if (UserSession.getInstance(requireContext()).isVideoMeetingAvailable() && service.isTeleportEnabled!!.toBoolean() && (if (UserSession.getInstance(requireContext()).isStaffVideoMeetingControlEnabled()) staffJDO.isVideoMeetingEnabled else true) && recurringInfo.frequency == "No Repeat") {
                hasVideo = true
                videoMeetingToggled = true

                if (videoMeetingToggled) {
                    requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                        View.GONE
                    requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility =
                        View.GONE
                    requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                        View.VISIBLE
                }
            } else {
                hasVideo = false
                videoMeetingToggled = false
                requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                    View.GONE
            }
        }
    }

    private fun showPaymentLayout(paymentLayout: View, addPaymentLayout: View) {
        paymentLayout.visibility = View.VISIBLE
        addPaymentLayout.visibility = View.GONE
    }

    /**
     * The "Add Comments" placeholder text stands for an empty note, so the editor starts blank;
     * the result returns under requestCode.
     */
    private fun openComment() {

        val noteIntent = Intent(requireContext(), CommentActivity::class.java)
        if ("Add Comments".contentEquals(requireView().findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).text)) {
            noteIntent.putExtra("comment", "")
        } else {
            noteIntent.putExtra(
                "comment",
                requireView().findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).text.toString()
                    .trim()
            )
        }
        noteIntent.putExtra("actionType", "Appt")
        startActivityForResult(noteIntent, requestCode)
        requireActivity().overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_left
        )
    }


    /**
     * The dialog cannot be cancelled by a back press or an outside touch, so only its two rows
     * close it. ConfirmLayout gets ConfirmDialogListener and CancelLayout only dismisses. The
     * width is 85% of the activity's decor view, and any exception is printed and the dialog is
     * skipped.
     */
    private fun showNoGatewayDialog() {
        try {
            val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_popup)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window = dialog.window!!
            window.setGravity(Gravity.CENTER)
            window.setLayout(
                (requireActivity().window.peekDecorView().width * (0.85)).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val lAlterMessage: TextView = dialog.findViewById(R.id.Alert_Message)
            val leftBtnText: TextView = dialog.findViewById(R.id.Dialog_LeftBtn)
            val rightBtnText: TextView = dialog.findViewById(R.id.Dialog_RightBtn)
            val msg: TextView = dialog.findViewById(R.id.Alert_Title)
            lAlterMessage.text = remoteConfig.getString(
                "no_payment_gateway_configured_desc",
                "configns:firebase"
            )
            leftBtnText.text = remoteConfig.getString("cancel", "configns:firebase")
            rightBtnText.text = remoteConfig.getString("configure", "configns:firebase")
            msg.text = remoteConfig.getString("no_gateway_configured", "configns:firebase")

            val leftBtn = dialog.findViewById<LinearLayout>(R.id.ConfirmLayout)
            val rightBtn = dialog.findViewById<LinearLayout>(R.id.CancelLayout)

            leftBtn.setOnClickListener(
                ConfirmDialogListener(
                    this, dialog
                )
            )
            rightBtn.setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }




    /**
     * Turns the collected numbers into one sms: URI. An existing booking first offers a choice
     * between an empty conversation and a prefilled summary, while a new booking goes straight to
     * the messaging app.
     */
    private fun sendMessageIntent(actionContactNumber: MutableMap<String, String>) {
        val logMessage = " sendIntentDataForMsg   $actionContactNumber"
        val logEnabled = BuildConfig.DEBUG
        var niceDate: String? = null
        var dayString: String? = null
        if (selectedDate != null) {
            val monthFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
            niceDate = monthFormat.format(Date(selectedDate))

            val dayFormat = SimpleDateFormat("EEEE", Locale.ENGLISH)
            dayString = dayFormat.format(Date(selectedDate))
        }
        // The customer's own country code gets a leading "+" if it lacks one; with no code stored,
        // the device's code from NetworkUtils is used.
        val customerCountryCode =
            if (customer.countryCode != null && customer.countryCode.isNotEmpty()) {
                if (customer.countryCode.startsWith("+")) customer.countryCode else "+" + customer.countryCode
            } else NetworkUtils().getCountryCode(requireContext())

        // Only the "mobile" entry gets the prefix; office and home numbers are sent as stored.
        if (actionContactNumber.containsKey("mobile")) {
            val contactNumber = StringBuilder()
            contactNumber.append(customerCountryCode).append(actionContactNumber["mobile"])
            actionContactNumber["mobile"] = contactNumber.toString()
        }
        // The map's toString text is reduced to a comma list. For example, {mobile=+445550100,
        // homeMobile=7770} loses its braces, whitespace and key prefixes and becomes
        // "+445550100,7770".
        var contactList = actionContactNumber.toString()
        contactList = contactList.replace("}", "")
        contactList = contactList.replace("{", "")
        contactList = Regex("\\s").replace(contactList, "")
        contactList = contactList.replace("mobile=", "")
        contactList = contactList.replace("officeMobile=", "")
        contactList = contactList.replace("homeMobile=", "")

        val sendIntent = Intent("android.intent.action.VIEW")
        sendIntent.addCategory(Intent.CATEGORY_DEFAULT)
        sendIntent.type = "vnd.android-dir/mms-sms"
        sendIntent.data = Uri.parse("sms:$contactList")
        if (hasKeyExtra) {
            // The summary text joins the weekday, the date, the start time, the label of the
            // stored time zone, the formatted staff and service names, and the company name.
            // ShareDetailsListener receives it.
            val df = "Appointment confirmed on " + " " + dayString + ", " + niceDate + " " + startTime + " " + TimeZoneHelper(activity).getTimeZoneLabel(
                preferences.getString(
                    "timeZone",
                    ""
                )
            ) + " with " + NameFormatter.format(
                staffJDO.firstName + if (staffJDO.lastName.isNotEmpty()) " " + staffJDO.lastName else ""
            ) + ", for a " + NameFormatter.format(
                service.serviceName
            ) + " at " + NetworkUtils.formatText(
                preferences.getString(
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
            bottomSheet.setLayout(
                (requireActivity().window.peekDecorView().width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val alertDialogMessage = intentMessage.findViewById<TextView>(R.id.Alert_Message)
            val incall = intentMessage.findViewById<TextView>(R.id.Dialog_UpBtn)
            val withoutCall = intentMessage.findViewById<TextView>(R.id.Dialog_bottomBtn)
            alertDialogMessage.text = remoteConfig.getString(
                "choose_an_option", "configns:firebase"
            )
            incall.text = remoteConfig.getString(
                "start_conversation", "configns:firebase"
            )
            withoutCall.text = remoteConfig.getString(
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
            startActivity(sendIntent)
        }
    }

    /**
     * The current label is passed so the picker can mark it, and the pick returns under
     * labelRequestCode.
     */
    private fun openLabelScreen() {
        val intent = Intent(requireContext(), SelectLabelActivity::class.java)
        intent.putExtra("label", label)
        startActivityForResult(intent, labelRequestCode)
        requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    private fun launchDetailJob() {
        launch(Dispatchers.IO) { loadAppointment(this) }
    }

    /**
     * editType comes from the recurring choice dialog, as "single" or "all". With "single" and the
     * rule unchanged, parentId and rRule are blanked so this occurrence detaches
     * ("recurringToOne"). With "single" and a changed rule that still repeats, the update is
     * "recurringToAll". "all" always gives "recurringToAll". Any other value gives
     * "singleToRecurring" only for a repeating event with no parent and no rule, and otherwise an
     * empty type.
     */
    private fun saveChanges(editType: String) {
        val params = buildRequestParams()
        var updateType = ""
        if (editType == "single") {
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
        // The video change goes in a separate call, and only when a single occurrence is being
        // detached.
        if (updateType == "recurringToOne" && hasVideoChanged()) {
            presenter.updateVideoMeeting(hasVideo, appointmentId, false)
        }
        presenter.updateAppointment(params, updateType, isRecurring)
    }

    private fun updateVideoToggleViews() {
        if (hasVideo) {
            requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility = View.VISIBLE
            requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.share_room).visibility = View.GONE
            requireView().findViewById<LatoBoldTextView>(R.id.join_room_bt).visibility = View.GONE
            videoMeetingToggled = true
        } else {
            videoMeetingToggled = false
            requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility = View.GONE
        }
    }

    // True when everything except the label matches the saved event.
    private fun isDetailsUnchanged(): Boolean {
        // Start day, start time and end time are compared as strings from the DateFormats
        // formatters, so only the fields those formatters print take part.
        if (DateFormats.dayFormat.format(selectedStartTimeCal.time) == DateFormats.dayFormat.format(
                customEvent.startTime
            )
            && (DateFormats.timeFormat.format(selectedStartTimeCal.time) == DateFormats.timeFormat.format(customEvent.startTime))
            && (DateFormats.timeFormat.format(selectedEndTimeCal.time) == DateFormats.timeFormat.format(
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
                // A recurring edit matches only when the parent's parsed rule has the same
                // frequency, the same interval and the same formatted end date as recurringInfo.
                val rr = RecurringParser().parse(customEvent2.rRule!!)
                (rr.frequency == recurringInfo.frequency
                        && rr.interval == recurringInfo.interval
                        && DateFormats.endDateFormat.format(
                    rr.endDate
                ) == DateFormats.endDateFormat.format(recurringInfo.endDate))
            } else true) &&
            costText == customEvent.cost.toString() &&
            dateText == ((customEvent.endTime - customEvent.startTime) / (60 * 1000)).toString()
        ) {
            // A match enables the save button in this method, and saveAppointment then sends only
            // the label.
            appointment.updateSaveButton(true)
            return true

        } else {
            return false
        }
    }

    private fun isRecurringChanged(): Boolean {
        // Reads the parent event's rule, so customEvent2 must already hold the parent, which
        // loadAppointmentDetails fetches for a child occurrence.
        val rr = RecurringParser().parse(customEvent2.rRule!!)
        return rr.frequency != recurringInfo.frequency
                || rr.interval != recurringInfo.interval
                || DateFormats.endDateFormat.format(rr.endDate) != DateFormats.endDateFormat.format(recurringInfo.endDate)
    }

    private fun hasVideoChanged(): Boolean {
        // An empty stored videoURL counts as no meeting, so the result is true whenever hasVideo
        // and the stored state disagree.
        return hasVideo != (customEvent.videoURL != "")
    }


    /**
     * Without the dialog, only "Call" acts: it dials the number with its whitespace removed. Any
     * other action does nothing here.
     */
    private fun showPhoneActionDialog(action:String?,phone: String,needToShowDialog :Boolean) {
        try {

            if (!needToShowDialog) {
                if (action == "Call") {
                    val uri = Uri.parse("tel:" + phone.trim { it <= ' ' }.replace("\\s".toRegex(), ""))
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                }
            } else {
                // The dialog holds an editable number limited to 20 characters, with phone input
                // and the keyboard shown at once.
                val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.input_dialog_box)
                dialog.setCanceledOnTouchOutside(true)
                dialog.window!!.apply {
                    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    dialog.setCancelable(true)
                    dialog.window!!.apply {
                        this.setGravity(Gravity.CENTER)
                        val width = (requireActivity().window
                                .peekDecorView().width * 0.8).toInt()
                        this.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

                        val leftBtn = dialog.findViewById<View>(R.id.Dialog_LeftBtn) as TextView
                        val rightBtn = dialog.findViewById<View>(R.id.Dialog_RightBtn) as TextView
                        val alertMessage = dialog.findViewById<View>(R.id.Alert_Message) as EditText
                        val alertTitle = dialog.findViewById<View>(R.id.Alert_Title) as TextView

                        if (action == "Call") {
                            alertTitle.text = remoteConfig.getString("make_a_call", "configns:firebase")
                            rightBtn.text = remoteConfig.getString("call", "configns:firebase")

                        } else {
                            alertTitle.text = remoteConfig.getString("send_a_text", "configns:firebase")
                            rightBtn.text = remoteConfig.getString("send", "configns:firebase")
                        }
                        alertMessage.hint = remoteConfig.getString("enter_mobile_number", "configns:firebase")


                        alertMessage.requestFocus()
                        alertMessage.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                        alertMessage.inputType = InputType.TYPE_CLASS_PHONE or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

                        // The action button starts grey; BlankTextWatcher, attached below to this
                        // button and the field, is what changes it as the user types.
                        rightBtn.setTextColor(Color.parseColor("#C0C0C0"))
                        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(alertMessage, 0)

                        val layoutConfirm = dialog.findViewById<View>(R.id.ConfirmLayout) as LinearLayout
                        val layoutCancel = dialog.findViewById<View>(R.id.CancelLayout) as LinearLayout
                        layoutConfirm.setOnClickListener {
                            // The action runs only when the field is not empty and its tag equals
                            // the string "true". The device must also report a SIM card, or the
                            // no-SIM message appears instead.
                            if ((alertMessage.text.toString() != "") && alertMessage.tag == "true") {
                                val b = PhoneUtilities.hasSimCard(activity)

                                if (b) {

                                    if (action == "Call") {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and leaves placing the call to the user.
                                        val uri = Uri.parse("tel:" + alertMessage.text.toString().trim { it <= ' ' }.replace("\\s".toRegex(), ""))
                                        val intent = Intent(Intent.ACTION_DIAL, uri)
                                        startActivity(intent)
                                    } else {
                                        val uri = Uri.parse("sms:" + alertMessage.text.toString().trim { it <= ' ' }.replace("\\s".toRegex(), ""))
                                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                                    }
                                } else {
                                    showMessage("no_sim_card", "failure", "")
                                }
                                dialog.dismiss()


                            }

                        }
                        layoutCancel.setOnClickListener(HideKeyboardDismissListener(imm, alertMessage, dialog))

                        // The watcher is attached before the number is set, so it also runs on the
                        // prefilled text and the button state reflects it right away.
                        alertMessage.addTextChangedListener(BlankTextWatcher(rightBtn, alertMessage))
                        alertMessage.setText(phone)
                        alertMessage.setSelection(alertMessage.text.length)
                    }

                    dialog.show()
                }

            }
        } catch (e:Exception){
            e.printStackTrace()

        }



    }



    /**
     * One dialog serves both edit and delete of a repeating booking. The title key depends on
     * action, and the two radio buttons choose this occurrence or all future ones.
     */
    private fun showRecurringDialog(action: String){
        try{
            val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_recurring)
            dialog.setCancelable(true)
            dialog.window!!.apply{
                this.setGravity(Gravity.CENTER)
                val decorView = requireActivity().window.peekDecorView()
                this.setLayout((decorView.width * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

                val leftBtn = dialog.findViewById<View>(R.id.Dialog_LeftBtn) as TextView
                val rightBtn = dialog.findViewById<View>(R.id.Dialog_RightBtn) as TextView
                val alertTitle = dialog.findViewById<View>(R.id.Alert_Title) as TextView
                val first = dialog.findViewById<View>(R.id.first) as RadioButton
                val second = dialog.findViewById<View>(R.id.second) as RadioButton

                if(action=="edit") {
                    alertTitle.text = remoteConfig.getString("edit_recurring_appt", "configns:firebase")
                }
                else{
                    alertTitle.text = remoteConfig.getString("delete_recurring_appt", "configns:firebase")
                }
                rightBtn.text = remoteConfig.getString("ok", "configns:firebase")
                leftBtn.text = remoteConfig.getString("cancel", "configns:firebase")
                first.text = remoteConfig.getString("only_this_appt", "configns:firebase")
                second.text = remoteConfig.getString("all_future_appts", "configns:firebase")

                val layoutCancel = dialog.findViewById<View>(R.id.CancelLayout) as LinearLayout
                val layoutConfirm = dialog.findViewById<View>(R.id.ConfirmLayout) as LinearLayout
                val radioGroup = dialog.findViewById<View>(R.id.radiogroup) as RadioGroup


                // The choice goes into the recurrenceChoice field, which is never cleared, so a
                // pick made in an earlier dialog carries over into the next one.
                radioGroup.setOnCheckedChangeListener { group, checkedId ->
                    BuildConfig.DEBUG
                    when (checkedId) {
                        R.id.first -> recurrenceChoice = "single"
                        else -> {
                            BuildConfig.DEBUG
                            recurrenceChoice = "all"
                        }

                    }
                }

                layoutConfirm.setOnClickListener {
                    dialog.dismiss()
                    // Confirming with nothing picked means "single".
                    if(recurrenceChoice==""){
                        recurrenceChoice = "single"
                    }
                    if(action=="edit") {

                        saveChanges(recurrenceChoice)

                    }
                    else{
                        // Delete passes the parent id, true, the choice and the current cost text
                        // to the presenter.
                        presenter.updateAppointment(customEvent.parent!!,true,recurrenceChoice, costText)

                    }
                }
                layoutCancel.setOnClickListener(CloseClickListener(dialog))

            }

            dialog.show()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun showFirstHideSecond(view1: View, view2: View) {
        view1.visibility = View.VISIBLE

        view2.visibility = View.GONE

    }




    /**
     * Needs customer, countryCode and remoteConfig assigned and the view created.
     * Otherwise the lateinit access or requireView throws.
     */
    private fun populateClientDetails() {

        val client_name = requireView().findViewById<LatoRegularMediumTextview>(R.id.client_name)
        client_name.setConvertedText(customer.firstName+" "+customer.lastName)


        val client_email = requireView().findViewById<LatoRegularTextview>(R.id.client_email)

        if(customer.loginId != null && customer.loginId != "") {

            client_email.setConvertedText(customer.loginId)
        }
        else{

            client_email.setConvertedText(remoteConfig.getString("no_email_address", "configns:firebase"))

        }

        // The first non-empty of mobile, office and home is shown after countryCode and a space.
        // With none, the lowercased "no contact" text is shown and the call and message icons are
        // hidden.
        val custNum = if (customer.mobileNo != null && customer.mobileNo != "") {
            countryCode+ " "+customer.mobileNo
        } else if (customer.officeNumber != null && customer.officeNumber != "") {
            countryCode+ " "+customer.officeNumber
        } else if (customer.homeNumber != null && customer.homeNumber != "") {
            countryCode+ " "+customer.homeNumber
        } else {
            val noContact = remoteConfig.getString("no_contact_available", "configns:firebase").lowercase(Locale.getDefault())
            val call_customer = requireView().findViewById<ImageView>(R.id.call_customer)
            call_customer.visibility = View.GONE
            val message_customer = requireView().findViewById<ImageView>(R.id.message_customer)
            message_customer.visibility = View.GONE
            noContact
        }


        val client_mobile = requireView().findViewById<TextView>(R.id.client_mobile)
        client_mobile.text = custNum


        var address = if(customer.address != null && customer.address != "") customer.address else ""
        var city = if(customer.city != null && customer.city != "") customer.city else ""
        var state = if(customer.state != null && customer.state != "") customer.state else ""
        var zip = if(customer.zip != null && customer.zip != "") customer.zip else ""

        // Non-empty parts are joined with ", ". Address "1 Main", city "", state "CA" and zip ""
        // give "1 Main, " and then "1 Main, CA", because each separator needs a non-empty part
        // before it and another after it.
        var customerAddr = ""
        customerAddr +=(if(address.length > 0)address else "")
        customerAddr +=(if(address != "" && (city != "" || state != "" ||  zip!= ""))  ", " else "") + (if(city.trim { it <= ' ' }.length>0) city else "")
        customerAddr +=(if(city != "" && (state != "" || zip != ""))  ", " else "") + (if(state.trim { it <= ' ' }.length>0) state else "")
        customerAddr +=(if(state != "" && zip != "")  ", " else "") + (if(zip.trim { it <= ' ' }.length>0) zip else "")

        if (customerAddr.length>0) {
            val rl = requireView().findViewById<LinearLayout>(R.id.customer_detail_layout);
            rl.setVisibility(View.VISIBLE);
            val addr_divider = requireView().findViewById<LinearLayout>(R.id.customer_addr_divider);
            addr_divider.setVisibility(View.VISIBLE);
            val customer_address_layout = requireView().findViewById<LinearLayout>(R.id.customer_address_layout);
            customer_address_layout.setVisibility(View.VISIBLE);
            val add = requireView().findViewById<LatoRegularMediumTextview>(R.id.customer_address);

            add.setConvertedText(customerAddr);
            // The map icon needs an address or a city; a state or zip alone cannot give a useful
            // map query.
            if ((address == "") && (city == ""))
                    requireView().findViewById<ImageView>(R.id.load_map).setVisibility(View.GONE);
            else
                requireView().findViewById<ImageView>(R.id.load_map).setVisibility(View.VISIBLE);

         }
         else
         {
            val customer_address_layout = requireView().findViewById<LinearLayout>(R.id.customer_address_layout);
            customer_address_layout.setVisibility(View.GONE);
            val addr_divider = requireView().findViewById<LinearLayout>(R.id.customer_addr_divider);
            addr_divider.setVisibility(View.GONE);
         }


        var custName = customer.firstName + " " + customer.lastName


        custName = NameFormatter.format(custName)
        custName = NameFormatter.format(custName)



        // An inactive customer gets two spaces and "DELETED" appended, and the span covers the
        // last 7 characters, which is exactly that word. An active customer keeps the unformatted
        // name set above.
        if(customer.status == "Inactive"){
            custName+= "  DELETED"
            var deleted = LabelSpan(requireContext(), "DELETED")

            var ss : SpannableString =  SpannableString(custName)
            ss.setSpan(deleted, custName.length - 7, custName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            client_name.setText(ss)
        }

    }


    private fun updateServiceDetails() {
        appt_service.setConvertedText(service.serviceName)
        // With several grouping separators, DecimalFormat uses the interval after the last one
        // (three digits), so 1234567.5 prints as "1,234,567.50" in the English locale.
        val costFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
        costFormat.applyPattern("##,##,##,##,##,##,##0.00")
        appt_service_details.setConvertedText(getString(R.string.with) + " " + this.staffJDO.firstName + " " + this.staffJDO.lastName + ", " + NetworkUtils().formatDuration(dateText) + ", " + NameFormatter.formatCurrencySymbol(
            preferences.getString("currencySymbol", "$")
        ) + costFormat.format(costText.toDouble()))

        // An inactive staffJDO member replaces the text set above with a copy that has " DELETED"
        // after the staffJDO name, so the label can be styled.
        if (staffJDO.status == "Inactive") {
            val details =
                getString(R.string.with) + " " + staffJDO.firstName + " " + staffJDO.lastName + " DELETED, " + NetworkUtils().formatDuration(dateText) + ", " + NameFormatter.formatCurrencySymbol(
                    preferences.getString("currencySymbol", "$")
                ) + costFormat.format(costText.toDouble())
            // + 1 skips the space between the staffJDO name and the "DELETED" label
            val staffNameStartPoint =
                details.indexOf(staffJDO.firstName + " " + staffJDO.lastName) + (staffJDO.firstName + " " + staffJDO.lastName).length + 1

            val textStyleSpan = LabelSpan(requireContext(), "DELETED")
            val spannableString = SpannableString(details)
            spannableString.setSpan(
                textStyleSpan,
                staffNameStartPoint,
                staffNameStartPoint + 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            appt_service_details.setConvertedText(spannableString)
        }

        // Any status other than "Active" marks the service: two spaces and "DELETED" are appended,
        // and the last 7 characters are styled.
        if (service.status != "Active") {
            val serviceInfo = "${service.serviceName}  DELETED"

            val textStyleSpan = LabelSpan(requireContext(), "DELETED")
            val spannableString = SpannableString(serviceInfo)
            spannableString.setSpan(
                textStyleSpan,
                serviceInfo.length - 7,
                serviceInfo.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            appt_service.text = spannableString
        }
    }

    /**
     * Payment rows are hidden for new or repeating bookings. An existing booking with the "square"
     * or "stripe" method shows the summary if paid, or the add row if not. Any other method shows
     * the add row with the "activate_payment" text.
     */
    private fun updatePaymentViews() {
        paymentStatus = customEvent.paymentStatus!!

        if (!hasKeyExtra || isRecurring) {
            add_payment_view.visibility = View.GONE
            payment_layout.visibility = View.GONE
        } else {
            if (enabledPaymentMethods == "square" || enabledPaymentMethods == "stripe") {
                if (paymentStatuses.contains(customEvent.paymentStatus)) {
                    payment_layout.visibility = View.VISIBLE
                    add_payment_view.visibility = View.GONE
                } else {
                    if (!isRecurring) {
                        add_payment_tv.text = remoteConfig.getString("add_payments", "configns:firebase")
                        add_payment_view.visibility = View.VISIBLE
                        payment_layout.visibility = View.GONE
                    }
                }
            } else {
                add_payment_tv.text = remoteConfig.getString("activate_payment", "configns:firebase")
                add_payment_view.visibility = View.VISIBLE
                payment_layout.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        fun getAppointmentKey(fragment: AppointmentDetailViewFragment): String? {
            // Returns the fragment's staffKey field as it stands.
            return fragment.staffKey
        }

        @JvmStatic
        fun sendMessageToCustomer(fragment: AppointmentDetailViewFragment, action: String?) {
            // Collects up to three numbers, skipping null, empty and the literal text "null", then
            // calls, messages, or asks for a number depending on how many were found.
            val phoneNumbers: HashMap<String, String> = HashMap()
            try {
                val isCall = PhoneUtilities.hasSimCard(fragment.context)
                if (isCall) {
                    if (fragment.customer.mobileNo != null && fragment.customer.mobileNo != "" && fragment.customer.mobileNo != "null")
                        phoneNumbers["mobile"] = fragment.customer.mobileNo
                    if (fragment.customer.officeNumber != null && fragment.customer.officeNumber != "" && fragment.customer.officeNumber != "null")
                        phoneNumbers["officeMobile"] = fragment.customer.officeNumber
                    if (fragment.customer.homeNumber != null && fragment.customer.homeNumber != "" && fragment.customer.homeNumber != "null")
                        phoneNumbers["homeMobile"] = fragment.customer.homeNumber

                    // countryCode gets a "+" prefix only when the customer's code lacks one.
                    // Otherwise it keeps the value loadAppointmentDetails set.
                    if (fragment.customer.countryCode != null && !fragment.customer.countryCode.contains("+")) {
                        fragment.countryCode = "+" + fragment.customer.countryCode!!
                    }

                    if (phoneNumbers.size > 0) {
                        // A single number is normalised and prefixed; it must be longer than 5
                        // characters to act at once. "+44" plus "12" gives "+4412", only 5
                        // characters, so the editable dialog opens instead.
                        if (phoneNumbers.size == 1) {
                            val key = phoneNumbers.keys.iterator().next()
                            val phoneNumber = fragment.countryCode + NetworkUtils.normalizeNumber(phoneNumbers[key])
                            if (phoneNumber.length > 5) {
                                if (action == "Call") {
                                    val uri = Uri.parse("tel:" + phoneNumber.trim().replace("\\s".toRegex(), "")) // to replace any space in number if any
                                    val intent = Intent(Intent.ACTION_DIAL, uri)
                                    fragment.startActivity(intent)
                                } else {
                                    fragment.sendMessageIntent(phoneNumbers)
                                }
                            } else {
                                fragment.showPhoneActionDialog(action, phoneNumber, true)
                            }
                        } else if (phoneNumbers.size > 1) {
                            // With several numbers, a call lets the user pick one through
                            // DialogHelper, while a message goes to all of them in one sms: URI.
                            if (action == "Call") {
                                DialogHelper().chooseNumberToCall(
                                    fragment.appointment,
                                    fragment.countryCode,
                                    phoneNumbers,
                                    action
                                )
                            } else {
                                fragment.sendMessageIntent(phoneNumbers)
                            }
                        }
                    } else {
                        fragment.showFailure(
                            fragment.remoteConfig.getString("no_contact_available", "configns:firebase"),
                            "failure",
                            ""
                        )
                    }
                } else {
                    fragment.showFailure(
                        fragment.remoteConfig.getString("no_sim_card", "configns:firebase"),
                        "failure",
                        ""
                    )
                }
            } catch (e: Exception) {
                // A failure is printed and reported with the collected numbers, and nothing is
                // shown to the user.
                e.printStackTrace()
                ExceptionReport(
                    "Error while sending message to customer",
                    phoneNumbers.toString(),
                    Exception(),
                    fragment.context
                )
            }

        }

        @JvmStatic
        fun openRecurringOptions(fragment: AppointmentDetailViewFragment) {
            // Repeat settings are open only to paid accounts; other accounts see the upgrade
            // dialog.
            val accountInfo = UserSession.getInstance(fragment.requireContext())
            if (!accountInfo.isPaidAccount()) {
                utils.ViewUtils().showUpgradeDialog(fragment.requireActivity())
            } else {
                val intent = Intent(fragment.requireContext(), RecurringOptionsActivity::class.java)
                intent.putExtra("recurringInfo", fragment.recurringInfo)
                intent.putExtra("startDate", fragment.selectedStartTimeCal.timeInMillis)
                // The result comes back in onActivityResult under recurringRequestCode.
                fragment.startActivityForResult(intent, fragment.recurringRequestCode)
                fragment.requireActivity().overridePendingTransition(
                    R.anim.slide_in_left,
                    R.anim.slide_out_left
                )
            }
        }
    }

    /**
     * Fills the screen with a transparent, non-cancellable dialog. The close icon dismisses it,
     * reports the creation and finishes the activity. Otherwise a main-thread Handler dismisses it
     * after 3000 ms and reports the creation without finishing.
     */
    override fun showAppointmentCreatedDialog() {
        val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_appointment_created)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window!!.apply {
                setGravity(Gravity.CENTER)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val image = findViewById<ImageView>(R.id.close)
            val appointment = findViewById<LatoRegularTextview>(R.id.appointment)
            val successBook = findViewById<LatoRegularMediumTextview>(R.id.success_book)
            appointment.text = remoteConfig.getString("appointment_text", "configns:firebase")
            successBook.text = remoteConfig.getString("success_booked", "configns:firebase")

            image.setOnClickListener {
                dismiss()
                DialogHelper().onAppointmentCreated(requireActivity())
                requireActivity().finish()
            }
            val handler = Handler()
            val runnable = Runnable {
                if (dialog.isShowing) {
                    dismiss()
                }
                DialogHelper().onAppointmentCreated(this@AppointmentDetailViewFragment.context as Activity?)
            }
            handler!!.postDelayed(runnable, 3000)
            show()
        }
    }


    override fun loadAppointmentDetails() {
        try {
            // The steps run in order: read the event, fill missing keys, set the times, read the
            // related records, pull the parent's rule, show times, then work out cost, duration,
            // recurrence, note, label and video. Every exception is caught and printed, so a
            // failure partway leaves the later views as they were.
            customEvent = presenter.fetchCustomEvent(appointmentId)

            // Keys that were not passed in are taken from the stored event
            if(serviceKey == "noKey") {
                serviceKey = customEvent.service!![0]
            }
            if(staffKey == "noKey") {
                staffKey = customEvent.provider[0]
            }
            if(customerKey == "noKey") {
                customerKey = customEvent.customer!![0]
            }
            // All three sentinels together mean no time was picked, so the stored event's times
            // are used and written back as text; otherwise the passed text is parsed with
            // dateTimeFormat.
            if(selectedDate == "noDate" && startTime == "noStartTime" && endTime == "noEndTime")
            {
                selectedStartTimeCal.timeInMillis = customEvent.startTime
                selectedEndTimeCal.timeInMillis = customEvent.endTime
                selectedRecurringEndTimeCal.time = selectedEndTimeCal.time
                selectedDate = SimpleDateFormats.withContext(requireContext()).dateFormat.format(selectedStartTimeCal.time)
                startTime = SimpleDateFormats.withContext(requireContext()).timeFormat.format(selectedStartTimeCal.time)
                endTime = SimpleDateFormats.withContext(requireContext()).timeFormat.format(selectedEndTimeCal.time)
            }
            else{
                selectedStartTimeCal.time = SimpleDateFormats.withContext(requireContext()).dateTimeFormat.parse("$selectedDate $startTime")
                selectedEndTimeCal.time = SimpleDateFormats.withContext(requireContext()).dateTimeFormat.parse("$selectedDate $endTime")
                selectedRecurringEndTimeCal.time = selectedEndTimeCal.time
            }
            service = presenter.fetchService(serviceKey)
            staffJDO = presenter.fetchStaff(staffKey)
            customer = presenter.fetchCustomer(customerKey)
            // A child occurrence without its own rule inherits the parent's rule
            if(customEvent.parent!!.isNotEmpty() && customEvent.rRule != null && customEvent.rRule!!.isEmpty())
            {
                customEvent2 = presenter.fetchCustomEvent(customEvent.parent!!)
                customEvent.rRule = customEvent2.rRule
            }
            (findViewCached(R.id.appttime) as LatoRegularMediumTextview).text = SimpleDateFormats.withContext(requireContext()).displayDateFormat.format(selectedStartTimeCal.time)
            (findViewCached(R.id.appt_time_from) as LatoRegularTextview).text = SimpleDateFormats.withContext(requireContext()).timeFormat.format(selectedStartTimeCal.time).lowercase()
            (findViewCached(R.id.appt_time_to) as LatoRegularTextview).text = SimpleDateFormats.withContext(requireContext()).timeFormat.format(selectedEndTimeCal.time).lowercase()
            // The stored length in whole minutes: an end of 11:30 and a start of 10:00 give "90".
            val age = (customEvent.endTime - customEvent.startTime).div(60000).toString()
            // If the service differs from the stored one, the price comes from the custom cost or
            // the new service, and the duration from the new service.
            if(customEvent.service!![0] != service.key)
            {
                if(editMode) costText = cost
                if(!editMode) costText = service?.cost ?: ""
                dateText = service.duration
            }
            else{
                // For the same service, cost comes from a custom value first, then from the
                // service price when fromCalendar is set, and otherwise from the event's stored
                // cost.
                costText = if(editMode) cost else if(fromCalendar) service.cost else customEvent.cost.toString()
                dateText = if(isCustomDuration) customDuration else age
            }
            if(isDeleting)
            {
                isCustomDuration = dateText != service.duration
                customDuration = dateText
            }
            else {
                // The stored length decides whether the duration is custom. A 60-minute event on a
                // service of "45" sets isCustomDuration and dateText to "60", which overrides the
                // value chosen above.
                if(age != service.duration)
                {
                    isCustomDuration = true
                    dateText = age
                }
                else
                {
                    isCustomDuration = false
                    dateText = service.duration
                }
                customDuration = dateText
            }
            // Recomputed from the final cost, so a cost equal to the service price turns
            // custom-cost mode off.
            editMode = costText != service.cost
            cost = costText

            countryCode = if(customer.countryCode != null && customer.countryCode != "") customer.countryCode else NetworkUtils().getCountryCode(requireContext())
            updateServiceDetails()
            if(customEvent.rRule != null && customEvent.rRule!!.isNotEmpty())
            {
                recurringInfo = RecurringParser().parse(customEvent.rRule!!)
                selectedRecurringEndTimeCal.time = recurringInfo.endDate
                isRecurring = true
            }
            else
            {
                // Without a rule, the repeat end date defaults to three months after the end time
                recurringInfo.frequency = "No Repeat"
                val lCal = Calendar.getInstance()
                lCal.timeInMillis = selectedEndTimeCal.timeInMillis
                lCal.add(Calendar.MONTH, 3)
                recurringInfo.endDate = lCal.time
                recurringInfo.endDateStr = SimpleDateFormats.endDateFormat.format(lCal.time)
                isRecurring = false
            }
            if(noteText == "noNote")
            {
                noteText = customEvent.notes!!
            }
            // A note from the arguments wins over the stored one; an empty note shows the
            // add-comment row.
            if(noteText != "noNote" && noteText.isNotEmpty())
            {
                if(noteText != "")
                {
                    (findViewCached(R.id.appt_comment_tv) as LatoRegularMediumTextview).setConvertedText(noteText)
                    showFirstHideSecond(findViewCached(R.id.comment_layout) as LinearLayout,findViewCached(R.id.add_comment_view) as LinearLayout)
                }
                else
                {
                    showFirstHideSecond(findViewCached(R.id.add_comment_view) as LinearLayout,findViewCached(R.id.comment_layout) as LinearLayout)
                }
            }
            else
            {
                showFirstHideSecond(findViewCached(R.id.add_comment_view) as LinearLayout,findViewCached(R.id.comment_layout) as LinearLayout)
            }

            // The label argument wins over the stored label; an empty label or "No Label" shows
            // the add-label row.
            if(label == "noLabel")
            {
                label = customEvent.label!!
            }
            if(label != "noLabel" && label.isNotEmpty())
            {
                if(label == "No Label")
                {
                    showFirstHideSecond(findViewCached(R.id.add_label_view) as LinearLayout,findViewCached(R.id.label_layout) as LinearLayout)
                }
                else
                {
                    (findViewCached(R.id.label) as LatoRegularMediumTextview).text = AccountPrompt.formatText(label)
                    showFirstHideSecond(findViewCached(R.id.label_layout) as LinearLayout,findViewCached(R.id.add_label_view) as LinearLayout)
                }
            }
            else
            {
                showFirstHideSecond(findViewCached(R.id.add_label_view) as LinearLayout,findViewCached(R.id.label_layout) as LinearLayout)
            }


            hasVideo = customEvent.videoURL!!.isNotEmpty()

            updateRecurringText()
            populateClientDetails()

            updatePaymentViews()

            // The comparison runs before the video views so that isEdited is already current when
            // updateVideoMeetingViews reads it.
            isUnchangedFromEvent()
            updateVideoMeetingViews()
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A repeating booking asks whether to cancel one occurrence or all future ones; a single
     * booking gets a yes/no confirmation whose confirm runs the "delete" type of showAlertDialog.
     */
    override fun onDeleteClicked() {
        if(isRecurring)
        {
            showRecurringDialog("delete")
        }
        else
        {
            showAlertDialog("delete","cancel","cancel_this_appointment","no","yes")
        }
    }

    override fun deleteAppointment() {
        if(super.isNetworkAvailable())
            // Runs only when the network is reported available; otherwise the no-network failure
            // is shown and nothing is sent.
            presenter.deleteCustomEvent(false, appointmentId,true)
        else
            super.showFailure(remoteConfig.getString("no_network", "configns:firebase"), "failure", "")

    }


    override fun saveAppointment() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            if (hasKeyExtra) {
                if (isDetailsUnchanged()) {
                    // When isDetailsUnchanged() returns true for an existing appointment, only the
                    // label is sent to the presenter.
                    presenter.updateLabel(appointmentId, label)

                } else {

                    // A child of a series has a parent and the parent has a rule. A child that
                    // still repeats asks which occurrences to change, and one whose repeat was
                    // removed is detached with "recurringToOne".
                    if (customEvent.parent != "" && customEvent2.rRule != "") {


                        if (isRecurring) {
                            showRecurringDialog("edit")

                        } else {

                            if (hasVideoChanged()) {
                                presenter.updateVideoMeeting(hasVideo, appointmentId, false)

                            }

                            presenter.updateRecurrence(buildRequestParams(), "recurringToOne", false)
                        }

                    } else {

                        // A stand-alone booking that now repeats becomes a series; otherwise it is
                        // a plain update, with any video change sent first.
                        if (isRecurring) {
                            presenter.updateRecurrence(buildRequestParams(), "singleToRecurring", isRecurring)
                        } else {
                            if (hasVideoChanged()) {
                                presenter.updateVideoMeeting(hasVideo, appointmentId, false)
                            }

                            presenter.updateAppointment(buildRequestParams())

                        }
                    }
                }
            } else {

                // A new booking is created in one call, with its repeat flag.
                presenter.createAppointment(buildRequestParams(), isRecurring)

            }


        } else {
            super.showFailure(remoteConfig.getString("no_network", "configns:firebase"), "failure", "")
        }
    }





    override fun displayMessage(key: String?) {
        super.showLocalizedMessage(remoteConfig.getString(key, "configns:firebase"))
    }






    /**
     * A positive count opens the payment list, zero opens checkout, and a negative count opens
     * nothing.
     */
    override fun openPaymentScreen(paymentCount: Int) {

        if (paymentCount > 0) {


            val intent = Intent(requireContext(), PaymentListActivity::class.java)
            intent.putExtra("key", appointmentId)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        } else if (paymentCount == 0) {

            val intent = Intent(requireContext(), PaymentCheckoutActivity::class.java)
            intent.putExtra("key", appointmentId)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)


        }


    }






    override fun onNumbersSelected(type: String, numbers: String) {
        // The picked number is prefixed with countryCode and always opens the editable dialog
        // rather than acting at once.
        showPhoneActionDialog(type, countryCode + numbers, true)
    }






    /**
     * The title is prefixed with the conflict count when there is at least one conflict. Times are
     * listed in ascending order, each followed by a blank line, and the list scrolls.
     */
    override fun showConflictDialog(conflictList: List<Long>) {
        val previewsConflictWeek = LibraryFlags.enabled
        val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.recurring_conflicts_layout)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.setCancelable(true)
        dialog.window!!.setGravity(Gravity.CENTER)
        val tvTitle = dialog.findViewById<LatoRegularTextview>(R.id.title)
        val btnOmmit = dialog.findViewById<LatoRegularTextview>(R.id.close)
        val tvDate = dialog.findViewById<LatoRegularMediumTextview>(R.id.conflicts)
        val tvDetails = dialog.findViewById<LatoRegularMediumTextview>(R.id.conflict_desc)
        val closebtn = dialog.findViewById<ImageView>(R.id.closebtn)
        tvTitle.setText(
            (if (conflictList.size > 0) "" + conflictList.size + " " else "") +
                remoteConfig.getString("scheduling_conflicts", "configns:firebase")
        )
        tvDetails.setText(remoteConfig.getString("conflict_desc", "configns:firebase"))
        btnOmmit.setText(remoteConfig.getString("omit_book", "configns:firebase"))

        var res = ""
        if (conflictList.size > 0) {
            Collections.sort(conflictList)

            // Conflict times are shown in the time zone saved in the preferences
            val tz = PreferenceStore.getPreferences(context)
            // The time zone is set on the shared DateFormats formatter itself, so it stays in
            // place for later users of that formatter.
            DateFormats.EEEMMMddYYYYhmmaFormat.setTimeZone(
                TimeZone.getTimeZone(
                    tz.getString(
                        "timeZone",
                        TimeZone.getDefault().id
                    )
                )
            )
            for (l in conflictList) {
                res += DateFormats.EEEMMMddYYYYhmmaFormat.format(Date(l)) + "\n\n"
            }
        }
        tvDate.setText(res)
        tvDate.setMovementMethod(ScrollingMovementMethod())
        closebtn.setOnClickListener { dialog.dismiss() }
        // Omitting the conflicts stores them in recurringInfo, and buildRequestParams then sends
        // them as exceptionDates with the slot check off. The save is then retried:
        // saveAppointment for an existing booking, or a direct create for a new one.
        btnOmmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                recurringInfo.conflicts = ArrayList(conflictList)
                dialog.dismiss()
                if (isNetworkAvailable()) {
                    if (hasKeyExtra) {
                        saveAppointment()
                    } else {
                        presenter.createAppointment(buildRequestParams(), isRecurring)
                    }
                } else {
                    showMessage("no_network", "failure", "")
                }
            }
        })
        dialog.show()
    }

    // Returns true when the entered values differ from the saved event and updates the done button accordingly.
    fun isUnchangedFromEvent(): Boolean {
        // Unlike isDetailsUnchanged, this check compares the note after NameFormatter.format,
        // requires the label to be equal, and checks recurrence with isRecurringChanged.
        if (DateFormats.dayFormat.format(selectedStartTimeCal.time) == DateFormats.dayFormat.format(
                customEvent.startTime
            ) && DateFormats.timeFormat.format(
                selectedStartTimeCal.time
            ) == DateFormats.timeFormat.format(customEvent.startTime) && DateFormats.timeFormat.format(
                selectedEndTimeCal.time
            ) == DateFormats.timeFormat.format(customEvent.endTime) && customerKey == customEvent.customer!![0] && serviceKey == customEvent.service!![0] && staffKey == customEvent.provider[0] && hasVideo == (customEvent.videoURL != "") &&
            view!!.findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).getText() == NameFormatter.format(customEvent.notes) && label == customEvent.label && paymentStatus == customEvent.paymentStatus && isRecurring == (customEvent.rRule != "") && (if (isRecurring) !isRecurringChanged() else true) && costText == customEvent.cost.toString() && dateText == ((customEvent.endTime - customEvent.startTime) / 60000).toString()
        ) {
            // isEdited set here is what updateVideoMeetingViews uses to choose between the edit
            // controls and the join controls.
            appointment.updateSaveButton(false)
            isEdited = false
            return false
        }
        isEdited = true
        appointment.updateSaveButton(true)
        return true
    }

    override fun hasUnsavedChanges(): Boolean {
        return isUnchangedFromEvent()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; a cancelled screen leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                if (data!!.extras!!.getString("comment", "") == "") {
                    view!!.findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).setText("")
                    noteText = ""
                    view!!.findViewById<LinearLayout>(R.id.comment_layout).setVisibility(View.GONE)
                    view!!.findViewById<LinearLayout>(R.id.add_comment_view).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.comment_layout).setVisibility(View.GONE)
                } else {
                    view!!.findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).setAdjustedText(data.extras!!.getString("comment", ""))
                    view!!.findViewById<LinearLayout>(R.id.comment_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_comment_view).setVisibility(View.GONE)
                    noteText = data.extras!!.getString("comment", "")
                }
                // The note is written into the fragment's own arguments, so onViewCreated reads it
                // again if the view is recreated.
                requireArguments().putString("apptNote", noteText)
                isUnchangedFromEvent()
            } else if (requestCode == labelRequestCode) {
                label = data!!.extras!!.getString("label").toString()
                view!!.findViewById<LatoRegularMediumTextview>(R.id.label).setText(AccountPrompt.formatText(label))
                if (label == "" || label == "No Label") {
                    view!!.findViewById<LinearLayout>(R.id.add_label_view).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.label_layout).setVisibility(View.GONE)
                } else {
                    view!!.findViewById<LinearLayout>(R.id.label_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_label_view).setVisibility(View.GONE)
                }
                requireArguments().putString("apptLabel", label)
                // After a label change the label-only check runs, and it can enable the save
                // button.
                isDetailsUnchanged()
            }   else if (requestCode == recurringRequestCode) {
                recurringInfo = data?.getSerializableExtra("recurringInfo") as RecurringInfoJDO
                // "No Repeat" only clears the flag; updateRecurringText below restores the
                // add-repeat row. A repeating pick also hides both payment rows.
                if (recurringInfo.frequency == "No Repeat") {
                    isRecurring = false
                } else {
                    isRecurring = true
                    view!!.findViewById<LinearLayout>(R.id.reccurring_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_repeat_view).setVisibility(View.GONE)
                    view!!.findViewById<LinearLayout>(R.id.add_payment_view).setVisibility(View.GONE)
                    view!!.findViewById<LinearLayout>(R.id.payment_layout).setVisibility(View.GONE)
                }
                isUnchangedFromEvent()
                updateRecurringText()

                updateVideoMeetingViews()
                updatePaymentViews()
            } else if (requestCode == customerRequestCode) {
                try {
                    // Unless the customer screen reports "removeCustomer" as "true", the customer
                    // is read again from the repository and redrawn; a removal sends the current
                    // picks to customer selection.
                    if (data == null || data.extras == null || data.extras!!
                            .getString("removeCustomer") != "true"
                    ) {
                        if (customerKey != "") {
                            customer = ContactRepository.getINSTANCE(requireContext()).getContact(customerKey, "Customer")

                            populateClientDetails()
                        }
                    } else {
                        val exist = Bundle()
                        exist.putAll(arguments)
                        exist.putString("staffKey", staffKey)
                        exist.putString("serviceKey", serviceKey)
                        exist.putString("startTime", startTime)
                        exist.putString("endTime", endTime)
                        exist.putString("selectedDate", selectedDate)
                        exist.putString("apptNote", noteText)
                        exist.putString("apptLabel", label)


                        val fragmentView = view
                        if (fragmentView != null) {
                            Navigation.findNavController(fragmentView)
                                .navigate(R.id.action_apptDetail_to_select_customer, exist)
                        }
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            } else if (requestCode == paymentMethodRequestCode) {
                // The payment method is read again in case the user set up a gateway on that
                // screen.
                enabledPaymentMethods = preferences.getString("enabled_payment_method", "").toString()
            } else if (requestCode == defaultDuration) {

                loadAppointmentDetails()
                label = customEvent.label!!
                if (paymentStatuses.contains(customEvent.paymentStatus)){
                    view!!.findViewById<LinearLayout>(R.id.payment_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_payment_view).setVisibility(View.GONE)

                }



            }
        }
    }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
        ): View {




            return inflater.inflate(R.layout.fragment_appointment_detail_view, container, false)
        }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops the coroutines started in this scope.
        job.cancel(null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed layout, and the receiver registered in
        // onViewCreated is released at the same point in the view's life.
        viewCache?.clear()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(paymentDoneReceiver)
    }

    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
    }

    override fun onResume() {
        super.onResume()

        onScreenResumed()

        // The not-installed notice is shown only for an existing booking when the meeting type
        // preference is "teleport" and the package checked here is not installed.
        if (preferences.getString("videoMeetingtype", "") == "teleport") {
            if (NetworkUtils.isAppInstalled(context, "com.nordevio.link")) {
                view!!.findViewById<LatoRegularTextview>(R.id.teleport_not_installed).setVisibility(View.GONE)
            } else {
                if (hasKeyExtra) view!!.findViewById<LatoRegularTextview>(R.id.teleport_not_installed).setVisibility(
                    View.VISIBLE
                ) else view!!.findViewById<LatoRegularTextview>(R.id.teleport_not_installed).setVisibility(
                    View.GONE
                )
            }
        } else {
            view!!.findViewById<LatoRegularTextview>(R.id.teleport_not_installed).setVisibility(View.GONE)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // The presenter is created before any load, since loadAppointmentDetails and
        // loadAppointment both call it.
        presenter = AppointmentDetailPresenterImpl(context, this, coroutineContext)

        staffKey = requireArguments().getString("staffKey", "noKey")
        serviceKey = requireArguments().getString("serviceKey", "noKey")
        customerKey = requireArguments().getString("customerKey", "noKey")
        startTime = requireArguments().getString("startTime", "noStartTime")
        endTime = requireArguments().getString("endTime", "noEndTime")
        selectedDate = requireArguments().getString("selectedDate", "noDate")
        editMode = requireArguments().getBoolean("isCustomCost", false)
        // A missing "cost" or "customDuration" argument becomes the text "null", because toString
        // on a null String? returns "null".
        cost = (requireArguments().getString("cost") as String?).toString()
        isCustomDuration = requireArguments().getBoolean("isCustomDuration", false)
        customDuration = (requireArguments().getString("customDuration") as String?).toString()
        fromCalendar = requireArguments().getBoolean("isCostChanged", false)
        noteText = requireArguments().getString("apptNote", "noNote")
        label = requireArguments().getString("apptLabel", "noLabel")
        isDeleting = requireArguments().getBoolean("isDurationChanged", false)


        // The host activity must be an Appointment; any other activity makes this cast throw.
        appointment = activity as Appointment
        preferences = PreferenceStore.getSharedPreference(requireContext())
        appointment!!.appointmentDetailListener = this

        if (appointment!!.intent.hasExtra("actionType")) {
            if (appointment!!.intent.getStringExtra("actionType") == "actionTypeCustomer") {
                actionType = "actionTypeCustomer"
            } else if (appointment!!.intent.getStringExtra("actionType") == "actionTypeStaff") {
                actionType = "actionTypeStaff"

            }
        }

        // An empty or unknown time zone id makes TimeZone.getTimeZone return GMT.
        val timeZone = TimeZone.getTimeZone(preferences.getString("timeZone", ""))

        locale = AppHelper.getLocale(requireContext())
        dateFormat = SimpleDateFormat("EEE MMM dd, yyyy", locale)

        locale = AppHelper.getLocale(requireContext())

        if (appointment!!.intent.hasExtra("key")) {
            appointmentId = appointment!!.intent?.getStringExtra("key").toString()
            hasKeyExtra = true
        }

        // A new appointment has no key: its times come from the arguments.
        if (appointmentId.isEmpty()) {
            // Date and time are joined with a space and must match SimpleDateFormats.dateTimeFormat;
            // parse throws on anything else. That includes the sentinel defaults such as "noDate".
            selectedStartTimeCal.time = SimpleDateFormats.withContext(requireContext()).dateTimeFormat.parse("$selectedDate $startTime")
            selectedEndTimeCal.time = SimpleDateFormats.withContext(requireContext()).dateTimeFormat.parse("$selectedDate $endTime")
            selectedRecurringEndTimeCal.time = selectedEndTimeCal.time
            try {
                launch(Dispatchers.IO) {
                    loadAppointment(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            selectedStartTimeCal.timeZone = timeZone
            selectedEndTimeCal.timeZone = timeZone
            selectedRecurringEndTimeCal.timeZone = timeZone
            loadAppointmentDetails()
        }


        enabledPaymentMethods = preferences.getString("enabled_payment_method", "")!!
        if (actionType == "actionTypeCustomer")
            (requireView().findViewById<View>(R.id.customer_detail_layout) as LinearLayout).isClickable = false


        (requireView().findViewById<View>(R.id.label_text) as LatoRegularTextview).text = remoteConfig.getString("label_text", "configns:firebase")
        (requireView().findViewById<View>(R.id.comments) as LatoRegularTextview).text = remoteConfig.getString("comments_text", "configns:firebase")
        (requireView().findViewById<View>(R.id.repeat_text) as LatoRegularTextview).text = remoteConfig.getString("repeat", "configns:firebase")
        (requireView().findViewById<View>(R.id.add_payment_tv) as LatoRegularMediumTextview).text = remoteConfig.getString("add_payments", "configns:firebase")
        (requireView().findViewById<View>(R.id.add_comments_tv) as LatoRegularMediumTextview).text = remoteConfig.getString("add_comments", "configns:firebase")

        (requireView().findViewById<View>(R.id.add_label_tv) as LatoRegularMediumTextview).text = remoteConfig.getString("add_labels", "configns:firebase")
        (requireView().findViewById<View>(R.id.add_video_meeting_tv) as LatoRegularMediumTextview).text = remoteConfig.getString("add_video_meeting", "configns:firebase")
        (requireView().findViewById<View>(R.id.video_meeting) as LatoRegularMediumTextview).text = remoteConfig.getString("video_meeting", "configns:firebase")
        (requireView().findViewById<View>(R.id.join_room_bt) as LatoBoldTextView).text = remoteConfig.getString("join_text", "configns:firebase")
        (requireView().findViewById<View>(R.id.teleport_not_installed) as LatoRegularTextview).text = remoteConfig.getString("teleport_not_installed", "configns:firebase")
        (requireView().findViewById<View>(R.id.remove_video_meeting) as LatoRegularTextview).text = remoteConfig.getString("remove", "configns:firebase")

        (requireView().findViewById<View>(R.id.add_repeat_tv) as LatoRegularMediumTextview).text = remoteConfig.getString("add_repeat", "configns:firebase")

        // The slot picker receives the current keys, times, duration, note and label, so those
        // edits travel with the navigation.
        requireView().findViewById<LinearLayout>(R.id.appt_time_layout).setOnClickListener(View.OnClickListener {

            val slotArgs = Bundle()
            slotArgs.putString("customerKey", customerKey)
            slotArgs.putString("staffKey", staffKey)
            slotArgs.putString("serviceKey", serviceKey)
            slotArgs.putString("selectedDate", selectedDate)
            slotArgs.putString("startTime", startTime)
            slotArgs.putString("apptKey", appointmentId)
            slotArgs.putString("customDuration", customDuration)
            slotArgs.putBoolean("slottime_change", true)
            slotArgs.putString("apptNote", noteText)
            slotArgs.putString("apptLabel", label)
            Navigation.findNavController(view).navigate(R.id.action_apptDetail_to_select_slot_time, slotArgs)

        }
        )


        // All incoming arguments are copied first and then overwritten with the current state, so
        // keys not set here pass through unchanged.
        requireView().findViewById<LinearLayout>(R.id.service_detail_layout).setOnClickListener(View.OnClickListener {
            val args = Bundle()
            args.putAll(arguments)
            args.putString("staffKey", staffKey)
            args.putString("serviceKey", serviceKey)
            args.putBoolean("isCustomCost", editMode)
            args.putString("cost", cost)
            args.putString("selectedDate", selectedDate)
            args.putString("apptKey", appointmentId)
            args.putString("startTime", startTime)
            args.putString("endTime", endTime)
            args.putBoolean("isCustomDuration", isCustomDuration)
            args.putString("customDuration", customDuration)
            args.putString("apptDuration", appointmentDuration)
            args.putString("customerKey", customerKey)
            args.putString("apptNote", noteText)
            args.putString("apptLabel", label)
            Navigation.findNavController(view).navigate(R.id.action_apptDetail_to_serviceOverview, args)
        }
        )

        requireView().findViewById<LinearLayout>(R.id.comment_layout).setOnClickListener(View.OnClickListener { openComment() })
        requireView().findViewById<LinearLayout>(R.id.label_layout).setOnClickListener(View.OnClickListener { openLabelScreen() })
        requireView().findViewById<LinearLayout>(R.id.reccurring_layout).setOnClickListener(View.OnClickListener { openRecurringOptions(this) })
        requireView().findViewById<LinearLayout>(R.id.customer_detail_layout).setOnClickListener(View.OnClickListener {

            // When opened from a customer, the customer row does nothing. isPaid tells the
            // customer screen whether this booking counts as paid.
            if (actionType != "actionTypeCustomer") {
                val customerDetailIntent = Intent(requireContext(),
                        CustomerDetailActivtiyNew::class.java)
                customerDetailIntent.putExtra("key", customerKey)
                customerDetailIntent.putExtra("fromApptDetail", true)
                // isPaid is sent only for an existing appointment. It is true when the payment
                // status is one of paymentStatuses.
                if (hasKeyExtra) {
                    customerDetailIntent.putExtra("isPaid", paymentStatuses.contains(customEvent.paymentStatus))
                }
                startActivityForResult(customerDetailIntent, customerRequestCode)
                requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.customer_address_layout).setOnClickListener(View.OnClickListener {

            val customerEdit = Intent(requireContext(),
                    CreateCustomer::class.java)
            customerEdit.putExtra("key", customerKey)
            customerEdit.putExtra("customer_address", true)
            startActivityForResult(customerEdit, customerRequestCode)
            requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)


        })

        // The meeting link opens first in the package set on the intent, then in the Chrome
        // package, and finally in any app that can handle it. Analytics are logged only when the
        // first attempt succeeds.
        requireView().findViewById<LinearLayout>(R.id.video_detail_layout).setOnClickListener(View.OnClickListener {

            if (hasKeyExtra) {
                if (customEvent.videoURL!!.isNotEmpty()) {

                    val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(customEvent.videoURL))
                    launchIntent.setPackage("com.nordevio.link")
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    try {
                        startActivity(launchIntent)
                        val analyticsContext = requireContext()

                        try {
                            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(analyticsContext)
                            val bundle = Bundle()

                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "")
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Appointment Detail")
                            bundle.putString(FirebaseAnalytics.Param.CONTENT, UserSession.getInstance(analyticsContext).getUserKey())

                            mFirebaseAnalytics
                                    .logEvent("Teleport_Share_Call_In_App", bundle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } catch (anfEx: ActivityNotFoundException) {
                        try {
                            launchIntent.setPackage("com.android.chrome")
                            startActivity(launchIntent)
                        } catch (anfEx1: ActivityNotFoundException) {
                            launchIntent.setPackage(null)
                            requireContext().startActivity(launchIntent)
                        }
                    }

                }
            }

        })

        requireView().findViewById<LinearLayout>(R.id.payment_layout).setOnClickListener(View.OnClickListener { openPaymentDetails() })

        requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).setOnClickListener(View.OnClickListener {
            showAlertDialog("video", "video_meeting", "want_to_remove_video", "no", "yes")
        })

        requireView().findViewById<AppCompatImageView>(R.id.load_map).setOnClickListener(View.OnClickListener {

            // Create a Uri from an intent string. Use the result to create an Intent.

            val address = if (customer.address.isNullOrEmpty()) "" else customer.address
            val addressInGmailFormat = Uri.encode(NameFormatter.format(NameFormatter.format(address)))
            val city = if (customer.city.isNullOrEmpty()) "" else customer.city

            val cityInGmailFormat = NameFormatter.format(NameFormatter.format(city))

            // The geo: query carries the encoded address and the city joined by "+"; the map app
            // is started only if it can handle the intent.
            val gmmIntentUri =
                    Uri.parse(
                            "geo:0,0?q=" + addressInGmailFormat.replace(" ",
                                    "+") + "+" + cityInGmailFormat)

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Only start Google Maps if it is installed; otherwise show a message.

            mapIntent.setPackage("com.google.android.apps.maps")
            if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                showMessage("no_map_app_available", "failure", "")
            }
        })

        requireView().findViewById<AppCompatImageView>(R.id.call_customer).setOnClickListener(View.OnClickListener {
            sendMessageToCustomer(this, "Call")
            presenter.logEvent("ApptDetail_Action_Call",
                    "ApptDetail_Action_Call")

        })

        requireView().findViewById<AppCompatImageView>(R.id.message_customer).setOnClickListener(View.OnClickListener {
            sendMessageToCustomer(this, "Msg")
            presenter.logEvent("ApptDetail_Action_SMS",
                    "ApptDetail_Action_SMS")
        })

        // Shares the meeting URL as plain text through a chooser; with no URL, the no-URL message
        // is shown.
        requireView().findViewById<AppCompatImageView>(R.id.share_room).setOnClickListener(View.OnClickListener {
            if (customEvent.videoURL!!.isNotEmpty()) {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, customEvent.videoURL)
                startActivity(Intent.createChooser(sendIntent,
                        remoteConfig.getString("share_using", "configns:firebase")))
                presenter.logEvent("Appointment Detail",
                        "Video_Meeting_Link_Share")
            } else {

                showMessage("no_video_url", "failure", "")
            }
        })


        requireView().findViewById<LinearLayout>(R.id.add_label_view).setOnClickListener(View.OnClickListener { openLabelScreen() })
        requireView().findViewById<LinearLayout>(R.id.add_comment_view).setOnClickListener(View.OnClickListener { openComment() })
        requireView().findViewById<LinearLayout>(R.id.add_repeat_view).setOnClickListener(View.OnClickListener { openRecurringOptions(this) })
        // An existing booking adds the meeting at once through the presenter when online, while a
        // new booking only flips the local flag and the save sends it.
        requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).setOnClickListener(View.OnClickListener {

            if (hasKeyExtra) {
                if (pendingAnotherVideoLink)
                    addVideoMeeting()
                else {
                    if (isNetworkAvailable()) {
                        presenter.updateVideoMeeting(true, appointmentId, true)
                    } else {
                        showMessage("no_network", "failure", "")
                    }
                }

            } else {
                addVideoMeeting()
            }

        })


        requireView().findViewById<LinearLayout>(R.id.add_payment_view).setOnClickListener(View.OnClickListener {

            // Payments open only with the "square" or "stripe" method; any other value offers to
            // configure a gateway.
            if (enabledPaymentMethods == "square" || enabledPaymentMethods == "stripe") {

                openPaymentDetails()

            } else {
                showNoGatewayDialog()
            }
        })

        refreshViews()

        val accountInfo = UserSession.getInstance(requireContext())

        // The repeat row shows a lock icon for accounts that are not premium.
        if (!accountInfo.isPremium()) {
            (requireView().findViewById<View>(R.id.add_repeat_premium_lock) as AppCompatImageView).visibility = View.VISIBLE
        }

        // Listens for "com.braledor.PaymentDone" through LocalBroadcastManager, which delivers only
        // broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(paymentDoneReceiver, IntentFilter("com.braledor.PaymentDone"))

    }


    override fun videoMeetingStatus(): String {
        // "remove" is returned only for an existing booking with a meeting and a paid user; every
        // other case gives an empty string.
        if (hasKeyExtra && UserSession.getInstance(requireContext()).isPaidUser && customEvent.videoURL!!.isNotEmpty()) {
            return "remove"
        }
        return ""
    }

    fun showMessage(pageTitle: String, message: String, status: String) {
        // Only the first argument is looked up in the config; the other two are passed on as they
        // are.
        super.showFailure(remoteConfig.getString(pageTitle, "configns:firebase"), message, status)
    }

    fun buildRequestParams(): HashMap<String, Any> {
        // One map serves create and update. Existing bookings add id, bookingId and, when
        // repeating, parentId, and the date formats differ between the two cases.
        val params = HashMap<String, Any>()
        params["calendar"] = UserSession.getInstance(requireContext()).companyKey
        params["provider"] = arrayOf(staffKey)
        params["consumer"] = arrayOf(customerKey)
        params["notes"] = (findViewCached(R.id.appt_comment_tv) as LatoRegularMediumTextview).text
        params["service"] = arrayOf(serviceKey)
        params["source"] = "Android"
        params["isSlotCheck"] = false
        params["startDateTime"] = if (hasKeyExtra) DateFormats.getInstance(requireContext()).dateFormatLongInEng.format(selectedStartTimeCal.time) else DateFormats.dayOnlyFormatMMDDYYYY.format(selectedStartTimeCal.timeInMillis) + DateFormats.getInstance(requireContext()).timeFormatHHMM.format(selectedStartTimeCal.timeInMillis)
        // A midnight end (00:00) is moved to 23:59:59 of the same day, so an event ending at
        // midnight stays on its start date. The change is made on selectedEndTimeCal itself, so
        // it stays for later reads and calls.
        if (selectedEndTimeCal[Calendar.HOUR_OF_DAY] == 0 && selectedEndTimeCal[Calendar.MINUTE] == 0)
            selectedEndTimeCal.apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
            }
        params["endDateTime"] = if (hasKeyExtra) DateFormats.getInstance(requireContext()).dateFormatLongInEng.format(selectedEndTimeCal.time) else DateFormats.dayOnlyFormatMMDDYYYY.format(selectedEndTimeCal.timeInMillis) + DateFormats.getInstance(requireContext()).timeFormatHHMM.format(selectedEndTimeCal.timeInMillis)
        params["cost"] = cost
        params["type"] = "APPOINTMENT"
        params["isVideoEnabled"] = hasVideo
        params["label"] = label
        if (hasKeyExtra) {
            params["id"] = appointmentId
            params["bookingId"] = customEvent.bookingId!!
            if (isRecurring)
                params["parentId"] = customEvent.parent!!
        }
        if (isRecurring) {
            if (hasKeyExtra)
                // An existing series asks for a slot check only when the date, the start time or
                // the end time moved; a new series always asks for one.
                params["isSlotCheck"] = ((DateFormats.elaspeTimeOnlyFormatMMDDYYYY.format(selectedStartTimeCal.time) != DateFormats.elaspeTimeOnlyFormatMMDDYYYY.format(customEvent.startTime)) ||
                        (DateFormats.timeOnlyFormat.format(selectedStartTimeCal.time) != DateFormats.timeOnlyFormat.format(customEvent.startTime)) ||
                        (DateFormats.timeOnlyFormat.format(selectedEndTimeCal.time) != DateFormats.timeOnlyFormat.format(customEvent.endTime)))
            else {
                params["isSlotCheck"] = true
            }
            // For example, weekly with interval "2" gives
            // "FREQ=WEEKLY;BYDAY=<days>;INTERVAL=2;WKST=SU;UNTIL=<end day at 23:59:59>". A
            // frequency other than monthly, daily or weekly leaves FREQ empty.
            params["rRule"] = StringBuilder().apply {
                append("FREQ=")
                when (recurringInfo.frequency.toString()) {
                    "monthly" -> append("MONTHLY")
                    "daily" -> append("DAILY")
                    "weekly" -> {
                        append("WEEKLY")
                        append(";BYDAY=")
                        val weekly = RecurringParser().formatDays(recurringInfo.days)
                        append(weekly)
                    }
                }
                append(";INTERVAL=").append(recurringInfo.interval).append(";WKST=SU").append(";UNTIL=").append(Calendar.getInstance().apply {
                    time = recurringInfo.endDate
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }.let { if (hasKeyExtra) DateFormats.getInstance(requireContext()).RRuleDateTime.format(it.time) else DateFormats.rRuleUntilFormat.format(it.time) }
                )
            }.toString()
        }
        // Conflicts are sent as exception dates, and this overrides any slot check set above.
        if (recurringInfo.conflicts.isNotEmpty()) {
            params["exceptionDates"] = recurringInfo.conflicts
            params["isSlotCheck"] = false
        }
        params["paymentStatus"] = customEvent.paymentStatus!!
        val paramsLog = "params: $params"
        val isDebug = BuildConfig.DEBUG
        return params
    }

    /**
     * type picks the confirm action and the other four arguments are config keys. "delete" cancels
     * through the presenter when online. "video" turns custom-cost mode off and reloads the screen
     * from the stored event.
     */
    fun showAlertDialog(type: String, titleMsg: String, message: String, left: String, right: String) {
        try {
            val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_popup)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window!!.apply {
                setGravity(Gravity.CENTER)
                setLayout((requireActivity().window.peekDecorView().width * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            val lAlterMessage = dialog.findViewById<TextView>(R.id.Alert_Message)
            val leftBtnText = dialog.findViewById<TextView>(R.id.Dialog_LeftBtn)
            val rightBtnText = dialog.findViewById<TextView>(R.id.Dialog_RightBtn)
            val title = dialog.findViewById<TextView>(R.id.Alert_Title)
            title.text = remoteConfig.getString(titleMsg, "configns:firebase")
            lAlterMessage.text = remoteConfig.getString(message, "configns:firebase")
            leftBtnText.text = remoteConfig.getString(left, "configns:firebase")
            rightBtnText.text = remoteConfig.getString(right, "configns:firebase")
            val layoutConfirm = dialog.findViewById<LinearLayout>(R.id.ConfirmLayout)
            val layoutCancel = dialog.findViewById<LinearLayout>(R.id.CancelLayout)

            layoutConfirm.setOnClickListener {
                when (type) {
                    "delete" -> {
                        if (isNetworkAvailable()) {
                            presenter.deleteAppointment(costText, isRecurring, "", "")
                        } else
                            showMessage("no_network", "failure", "")
                    }
                    "video" -> {
                        editMode = false
                        loadAppointmentDetails()
                    }
                }
                dialog.dismiss()
            }
            layoutCancel.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRemoteConfig(): FirebaseRemoteConfig = remoteConfig

    override fun isNetworkAvailable() = super.isNetworkAvailable()

    /**
     * Weekly interval "2" on "MO,WE" reads "Every 2 weeks on Mo, We until <date>"; an interval of
     * "1" uses the singular word. The end date format depends on hasKeyExtra, and the recurring
     * end calendar is kept in step.
     */
    fun updateRecurringText() {
        if (recurringInfo.frequency.toString() == "No Repeat") {
            (findViewCached(R.id.appt_reccurring_tv) as LatoRegularMediumTextview).let {
                it.text = remoteConfig.getString("no_repeat", "configns:firebase")
            }
            (findViewCached(R.id.add_repeat_view) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.reccurring_layout) as LinearLayout).visibility = View.GONE

        } else {
            val sDays = when (recurringInfo.frequency.toString()) {
                "monthly" -> "Every " + if (recurringInfo.interval == "1") "month" else recurringInfo.interval + " months"
                "daily" -> "Every " + if (recurringInfo.interval == "1") "day" else recurringInfo.interval + " days"
                "weekly" -> {
                    val week = "Every " + if (recurringInfo.interval == "1") "week" else recurringInfo.interval + " weeks"
                    var days = RecurringParser().formatDays(recurringInfo.days)!!
                    days = days.replace(",", ", ")
                    val temp1 = days.replace("SU", "Su")
                    val temp2 = temp1.replace("MO", "Mo")
                    val temp3 = temp2.replace("TU", "Tu")
                    val temp4 = temp3.replace("WE", "We")
                    val temp5 = temp4.replace("TH", "Th")
                    val temp6 = temp5.replace("FR", "Fr")
                    days = temp6.replace("SA", "Sa")
                    "$week on $days"
                }
                else -> ""
            }
            val csDisplay = " until " + (if (hasKeyExtra) DateFormats.getInstance(requireContext()).dayOnlyFormat else DateFormats.dateFormatShort).format(recurringInfo.endDate)
            val sb = StringBuilder()
            (sb.append(sDays).append(csDisplay)).let {
                (findViewCached(R.id.appt_reccurring_tv) as LatoRegularMediumTextview).text = it.toString()
            }
            selectedRecurringEndTimeCal.timeInMillis = recurringInfo.endDate.time
            (findViewCached(R.id.reccurring_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.add_repeat_view) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * A null view, before onCreateView or after onDestroyView, returns null without caching. A
     * lookup that returned null is tried again on the next call.
     */
    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![resId]
        if (view == null) {
            val v = getView() ?: return null
            view = v.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }


    /** Runs an action that the host asks for from the overview's menu or overlay. */
    override fun handleAction(action: String, source: String) {
        // Any other action is ignored.
        when (action) {
            "shareAppointment" -> sendMessageToCustomer(this, "Msg")
            "deleteAppointment" -> onDeleteClicked()
            "deleteVideoAppointment" -> showAlertDialog("video", "video_meeting", "want_to_remove_video", "no", "yes")
            "back" -> requireActivity().onBackPressed()
        }
    }

    /** A new booking turns its video meeting on; the save sends it. */
    private fun addVideoMeeting() {
        hasVideo = true
        updateVideoToggleViews()
        isUnchangedFromEvent()
    }

    /** A new booking: the picked service, staff and customer are read here, and shown on the main thread. */
    private fun loadAppointment(scope: CoroutineScope) {
        service = presenter.fetchService(serviceKey)
        staffJDO = presenter.fetchStaff(staffKey)
        customer = presenter.fetchCustomer(customerKey)
        // The views are touched only on Main, after the three reads have finished on the calling
        // IO coroutine.
        scope.launch(Dispatchers.Main) {
            costText = if (editMode) cost else service.cost
            dateText = if (isCustomDuration) customDuration else service.duration
            countryCode = if (customer.countryCode != null && customer.countryCode != "") customer.countryCode else NetworkUtils().getCountryCode(requireContext())
            recurringInfo.frequency = "No Repeat"
            // add changes selectedRecurringEndTimeCal itself, moving it three months on: an end on
            // 15 Jan becomes 15 Apr.
            recurringInfo.endDate = selectedRecurringEndTimeCal.apply { add(Calendar.MONTH, 3) }.time
            updateServiceDetails()
            populateClientDetails()
            updateRecurringText()
            updateVideoMeetingViews()
            // A new booking can be saved as soon as its details are shown.
            appointment.updateSaveButton(true)
        }
    }

    /** The presenter counts the appointment's payments and answers with openPaymentScreen. */
    private fun openPaymentDetails() {
        presenter.fetchPaymentCount(appointmentId)
    }

    /** The saved event's label, after a payment changed it. */
    private fun updatePaymentLabel(newLabel: String) {
        label = newLabel
        (findViewCached(R.id.label) as LatoRegularMediumTextview).text = AccountPrompt.formatText(label)
    }

    /** Brings the done button in line with what the screen shows. */
    private fun refreshViews() {
        if (hasKeyExtra) isUnchangedFromEvent()
    }

}
