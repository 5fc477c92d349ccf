package com.obmelin.setmore.CustomEvent.appointment

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailListener
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailPresenter
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailView
import com.obmelin.setmore.CustomEvent.appointment.presenter.AppointmentDetailPresenterImpl
import com.obmelin.setmore.R
import com.obmelin.setmore.helper.Utility
import com.obmelin.setmore.ui.CreateCustomer
import com.obmelin.setmore.ui.CustomerDetailActivtiyNew
import com.obmelin.setmore.ui.base.BaseFragment
import com.obmelin.setmore.viewhelper.LatoBoldTextView
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.AccountInfo
import com.braledor.library.util.DateUtil
import com.braledor.library.util.PreferenceHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.J
import kotlinx.coroutines.launch

/**
 * Detail screen for one appointment. It runs its coroutines in its own scope and acts as the
 * detail listener for the host Appointment activity.
 */
class AppointmentDetailViewFragment : BaseFragment(), AppointmentDetailView, CoroutineScope, AppointmentDetailListener {

    private var appointmentId: String = ""
    private var customer: ContactJDO = ContactJDO()
    private var editMode: Boolean = false

    private var hasVideo: Boolean = false
    private var staffKey: String = ""
    private var serviceKey: String = ""
    private var customerKey: String = ""
    private var selectedDate: String = ""
    private var startTime: String = ""
    private var endTime: String = ""
    private lateinit var dateFormat: SimpleDateFormat
    private var pendingAnotherVideoLink: Boolean = false
    private var hasKeyExtra: Boolean = false

    private var actionType: String? = ""
    private var customEvent2: CustomEventJDO = CustomEventJDO()
    private var enabledPaymentMethods = ""
    private var appointmentDuration = ""

    private var service: ServiceJDO? = null

    private var cost = ""

    private var isCustomDuration = false
    private var customDuration = ""

    private lateinit var presenter: AppointmentDetailPresenter

    private lateinit var locale: Locale
    private lateinit var preferences: SharedPreferences

    private val selectedStartTimeCal: Calendar
    private val selectedRecurringEndTimeCal: Calendar
    private val selectedEndTimeCal: Calendar
    private val customerDetailRequestCode: Int
    private val paidStatuses: Array<String>
    val remoteConfig: FirebaseRemoteConfig
    override val coroutineContext: CoroutineContext
    private var noteText: String = ""
    private var label: String = ""
    private var appointment: Appointment? = null
    private var fromCalendar = false
    private var isDeleting = false

    private val paymentDoneReceiver: BroadcastReceiver

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        presenter = AppointmentDetailPresenterImpl(context, this, coroutineContext)

        staffKey = requireArguments().getString("staffKey", "noKey")
        serviceKey = requireArguments().getString("serviceKey", "noKey")
        customerKey = requireArguments().getString("customerKey", "noKey")
        startTime = requireArguments().getString("startTime", "noStartTime")
        endTime = requireArguments().getString("endTime", "noEndTime")
        selectedDate = requireArguments().getString("selectedDate", "noDate")
        editMode = requireArguments().getBoolean("isCustomCost", false)
        // When the argument is absent, getString returns null and toString() turns it into the
        // text "null", not an empty string. The same applies to customDuration below.
        cost = requireArguments().getString("cost").toString()
        isCustomDuration = requireArguments().getBoolean("isCustomDuration", false)
        customDuration = requireArguments().getString("customDuration").toString()
        fromCalendar = requireArguments().getBoolean("isCostChanged", false)
        noteText = requireArguments().getString("apptNote", "noNote")
        label = requireArguments().getString("apptLabel", "noLabel")
        isDeleting = requireArguments().getBoolean("isDurationChanged", false)


        // The host activity must be an Appointment, or this cast throws ClassCastException.
        // Registering the listener lets the activity call back into this fragment.
        appointment = activity as Appointment
        preferences = PreferenceHelper.getSharedPreference(requireContext())
        appointment!!.appointmentDetailListener = this

        // actionType stays "" unless the extra is exactly one of these two values.
        // "actionTypeCustomer" disables opening customer detail further down.
        if (appointment!!.intent.hasExtra("actionType")) {
            if (appointment!!.intent.getStringExtra("actionType") == "actionTypeCustomer") {
                actionType = "actionTypeCustomer"
            } else if (appointment!!.intent.getStringExtra("actionType") == "actionTypeStaff") {
                actionType = "actionTypeStaff"

            }
        }

        // An empty or unrecognised zone ID makes TimeZone.getTimeZone fall back to GMT.
        val timeZone = TimeZone.getTimeZone(preferences.getString(PreferenceHelper.TIME_ZONE, ""))

        locale = Utility.getCurrentLanguageLocale(requireContext())
        // Shows weekday, abbreviated month, day and year in the user's language locale.
        dateFormat = SimpleDateFormat("EEE MMM dd, yyyy", locale)

        locale = Utility.getCurrentLanguageLocale(requireContext())

        // hasKeyExtra marks an existing appointment. If the extra is present but null,
        // appointmentId becomes "null", which is not empty, so the fetch branch below is taken.
        if (appointment!!.intent.hasExtra("key")) {
            appointmentId = appointment!!.intent?.getStringExtra("key").toString()
            hasKeyExtra = true
        }

        // A new appointment has no key: its times come from the arguments.
        if (appointmentId.isEmpty()) {
            // Date and time are joined with a space and must match DateUtil.DATE_TIME_FORMAT;
            // parse throws on anything else. That includes the sentinel defaults such as "noDate".
            selectedStartTimeCal.time = DateUtil.DATE_TIME_FORMAT.parse("$selectedDate $startTime")
            selectedEndTimeCal.time = DateUtil.DATE_TIME_FORMAT.parse("$selectedDate $endTime")
            // The recurring end starts equal to this slot's end.
            selectedRecurringEndTimeCal.time = selectedEndTimeCal.time
            try {
                // The try only covers starting the coroutine. launch returns at once, so
                // exceptions thrown inside loadAppointment are not caught here.
                launch(J.c()) {
                    loadAppointment(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The zone is set before fetching so the fetched times are read in the account's time
            // zone.
            selectedStartTimeCal.timeZone = timeZone
            selectedEndTimeCal.timeZone = timeZone
            selectedRecurringEndTimeCal.timeZone = timeZone
            fetchAppointmentDetails()
        }


        // The "" default covers a missing key. The !! throws only if a null is stored.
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

        // Passes the current keys, note and label to the slot picker, with "slottime_change" set
        // to true.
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


        requireView().findViewById<LinearLayout>(R.id.service_detail_layout).setOnClickListener(View.OnClickListener {
            val args = Bundle()
            // Starts from a copy of all incoming arguments and then overwrites the keys below with
            // current values. Any other incoming argument passes through unchanged.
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

        requireView().findViewById<LinearLayout>(R.id.comment_layout).setOnClickListener(View.OnClickListener { openComments() })
        requireView().findViewById<LinearLayout>(R.id.label_layout).setOnClickListener(View.OnClickListener { openLabels() })
        requireView().findViewById<LinearLayout>(R.id.reccurring_layout).setOnClickListener(View.OnClickListener { openRepeatOptions() })
        requireView().findViewById<LinearLayout>(R.id.customer_detail_layout).setOnClickListener(View.OnClickListener {

            // Does nothing when the screen was opened from a customer.
            if (actionType != "actionTypeCustomer") {
                val customerDetailIntent = Intent(requireContext(),
                        CustomerDetailActivtiyNew::class.java)
                customerDetailIntent.putExtra("key", customerKey)
                customerDetailIntent.putExtra("fromApptDetail", true)
                // isPaid is sent only for an existing appointment. It is true when the payment
                // status is one of paidStatuses.
                if (hasKeyExtra) {
                    customerDetailIntent.putExtra("isPaid", paidStatuses.contains(customEvent2.paymentStatus))
                }
                startActivityForResult(customerDetailIntent, customerDetailRequestCode)
                requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.customer_address_layout).setOnClickListener(View.OnClickListener {

            val customerEdit = Intent(requireContext(),
                    CreateCustomer::class.java)
            customerEdit.putExtra("key", customerKey)
            customerEdit.putExtra("customer_address", true)
            startActivityForResult(customerEdit, customerDetailRequestCode)
            requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)


        })

        requireView().findViewById<LinearLayout>(R.id.video_detail_layout).setOnClickListener(View.OnClickListener {

            if (hasKeyExtra) {
                // The !! throws if videoURL is null. An empty URL makes the click do nothing.
                if (customEvent2.videoURL!!.isNotEmpty()) {

                    val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(customEvent2.videoURL))
                    // Launch order is this package, then Chrome, then any app that handles the
                    // URL. The last attempt is not caught, so it throws if nothing can open the
                    // link.
                    launchIntent.setPackage("com.nordevio.link")
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    try {
                        startActivity(launchIntent)
                        // The event is logged only when the first package opened the link. A
                        // logging failure is swallowed and doesn't affect the launch.
                        val analyticsContext = requireContext()

                        try {
                            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(analyticsContext)
                            val bundle = Bundle()

                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "")
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Appointment Detail")
                            bundle.putString(FirebaseAnalytics.Param.CONTENT, AccountInfo.getInstance(analyticsContext).getUserKey())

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
                            // With no package set, the system picks any handler for the URL.
                            launchIntent.setPackage(null)
                            requireContext().startActivity(launchIntent)
                        }
                    }

                }
            }

        })

        requireView().findViewById<LinearLayout>(R.id.payment_layout).setOnClickListener(View.OnClickListener { openPaymentDetails() })

        requireView().findViewById<LatoRegularTextview>(R.id.remove_video_meeting).setOnClickListener(View.OnClickListener {
            showConfirmationDialog("video", "video_meeting", "want_to_remove_video", "no", "yes")
        })

        requireView().findViewById<AppCompatImageView>(R.id.load_map).setOnClickListener(View.OnClickListener {

            // Create a Uri from an intent string. Use the result to create an Intent.

            val address = if (customer.address.isNullOrEmpty()) "" else customer.address
            val addressInGmailFormat = Uri.encode(k.a.a.b.a.b(k.a.a.b.a.b(address)))
            val city = if (customer.city.isNullOrEmpty()) "" else customer.city

            val cityInGmailFormat = k.a.a.b.a.b(k.a.a.b.a.b(city))

            // With coordinates 0,0 and a q parameter, the map app searches by the query text.
            val gmmIntentUri =
                    Uri.parse(
                            "geo:0,0?q=" + addressInGmailFormat.replace(" ",
                                    "+") + "+" + cityInGmailFormat)

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Only start Google Maps if it is installed; otherwise show a message.

            mapIntent.setPackage("com.google.android.apps.maps")
            // A null result means the maps package is not installed, so a message is shown instead
            // of throwing.
            if (mapIntent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(mapIntent)
            } else {
                showMessage("no_map_app_available", "failure", "")
            }
        })

        // Each contact action is logged after contactCustomer is called.
        requireView().findViewById<AppCompatImageView>(R.id.call_customer).setOnClickListener(View.OnClickListener {
            contactCustomer("Call")
            presenter.logEvent("ApptDetail_Action_Call",
                    "ApptDetail_Action_Call")

        })

        requireView().findViewById<AppCompatImageView>(R.id.message_customer).setOnClickListener(View.OnClickListener {
            contactCustomer("Msg")
            presenter.logEvent("ApptDetail_Action_SMS",
                    "ApptDetail_Action_SMS")
        })

        requireView().findViewById<AppCompatImageView>(R.id.share_room).setOnClickListener(View.OnClickListener {
            // The !! throws if videoURL is null. An empty URL shows "no_video_url" instead of the
            // chooser.
            if (customEvent2.videoURL!!.isNotEmpty()) {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, customEvent2.videoURL)
                startActivity(Intent.createChooser(sendIntent,
                        remoteConfig.getString("share_using", "configns:firebase")))
                presenter.logEvent("Appointment Detail",
                        "Video_Meeting_Link_Share")
            } else {

                showMessage("no_video_url", "failure", "")
            }
        })


        requireView().findViewById<LinearLayout>(R.id.add_label_view).setOnClickListener(View.OnClickListener { openLabels() })
        requireView().findViewById<LinearLayout>(R.id.add_comment_view).setOnClickListener(View.OnClickListener { openComments() })
        requireView().findViewById<LinearLayout>(R.id.add_repeat_view).setOnClickListener(View.OnClickListener { openRepeatOptions() })
        requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).setOnClickListener(View.OnClickListener {

            // For an existing appointment, a pending extra link is added locally. Otherwise the
            // presenter updates the meeting, which needs network. A new appointment always adds it
            // locally.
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

            // Only "square" or "stripe" open payment details. Any other value, including "", goes
            // to addPayment.
            if (enabledPaymentMethods == "square" || enabledPaymentMethods == "stripe") {

                openPaymentDetails()

            } else {
                addPayment()
            }
        })

        refreshViews()

        val accountInfo = AccountInfo.getInstance(requireContext())

        // Non-premium accounts see a lock icon on the repeat option.
        if (!accountInfo.isPremium()) {
            (requireView().findViewById<View>(R.id.add_repeat_premium_lock) as AppCompatImageView).visibility = View.VISIBLE
        }

        // Listens for "com.braledor.PaymentDone" through LocalBroadcastManager, which delivers only
        // broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(paymentDoneReceiver, IntentFilter("com.braledor.PaymentDone"))

    }
}
