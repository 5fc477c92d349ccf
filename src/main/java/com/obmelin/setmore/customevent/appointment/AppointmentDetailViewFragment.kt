package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.ui.base.fragment.BaseFragment
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import com.obmelin.setmore.ui.CommentActivity
import com.obmelin.setmore.viewhelper.LatoBoldTextView
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfo
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.AccountInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class AppointmentDetailViewFragment : BaseFragment(),
    AppointmentContract.AppointmentActions, CoroutineScope,
    AppointmentContract.AppointmentCallback {

    private val job = Job()

    /**
     * Coroutines launched from this fragment run on the main thread, and cancelling job cancels
     * all of them together.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    private var editMode = false

    private val requestCode = 1001

    private val allowedActions = AppointmentDetailViewFragment::class.java.name

    private var isCustomDuration = false
    private val defaultDuration = 9

    private var dateFormat = SimpleDateFormat()

    private var appointment = Appointment()

    private val labelRequestCode = 7

    private val customerRequestCode = 6

    private var recurringInfo = RecurringInfo()

    private var staffKey = ""
    private var serviceKey = ""
    private var customerKey = ""

    private val recurringRequestCode = 1005

    private var selectedDate = ""
    private var startTime = ""
    private var endTime = ""
    private val selectedStartTimeCal = Calendar.getInstance()
    private val selectedEndTimeCal = Calendar.getInstance()
    private val selectedRecurringEndTimeCal = Calendar.getInstance()

    private var service: ServiceJDO = ServiceJDO()
    var staffJDO: ContactJDO = ContactJDO()
    var customer: ContactJDO = ContactJDO()
    private var customEvent: CustomEventJDO = CustomEventJDO()
    var customEvent2: CustomEventJDO = CustomEventJDO()
    private var label = "noLabel"
    var paymentStatus = ""
    private var cost = ""
    private var customDuration = ""
    private var noteText = "noNote"
    private var appointmentId = ""
    private var costText = "noCost"
    private var dateText = "noDuration"

    var hasVideo = false
    private var videoMeetingToggled : Boolean = false

    private val maxDuration = 1011
    var countryCode = ""
    var enabledPaymentMethods = ""

    var dateText2 = ""

    private var actionType = ""

    lateinit var presenter: AppointmentContract.AppointmentPresenter

    var preferences: SharedPreferences? = null
    private var hasKeyExtra = false

    private var isDeleting = false
    private val paymentStatuses = arrayOf("Calendar Payment", "Payment Success", "Success")
    private var fromCalendar = false
    private var isRecurring = false
    private var locale: Locale? = null

    private var isEdited = false

    /**
     * Reacts only to the "com.braledor.PaymentDone" action. The appointment is refreshed before the
     * label and payment views are updated, so they read the refreshed customEvent.
     */
    private val paymentDoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            // A null intent throws here, and a null action is ignored.
            val action = intent!!.action
            if (action != null) {
                when (action) {
                    "com.braledor.PaymentDone" -> {
                        refreshAppointment()
                        // customEvent.label must be non-null at this point.
                        updatePaymentLabel(customEvent.label!!)

                        // The match is exact and case-sensitive against the three strings in
                        // paymentStatuses, so a null or other status leaves the payment views as
                        // they are.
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
        // With hasKeyExtra, visibility depends on whether customEvent already has a video URL and
        // whether isEdited is set.
        if (hasKeyExtra) {
            // Video meetings are offered only when the account has them available and
            // service.isTeleportEnabled parses as "true" (any case). The staff flag is consulted
            // only when staff video control is on, and the frequency must be exactly "No Repeat",
            // so repeating appointments never get a video meeting.
            if (AccountInfo.getInstance(requireContext()).isVideoMeetingAvailable() && service.isTeleportEnabled!!.toBoolean() && (if (AccountInfo.getInstance(requireContext()).isStaffVideoMeetingControlEnabled()) staffJDO.isVideoMeetingEnabled else true) && recurringInfo.frequency == "No Repeat") {
                // customEvent.videoURL must be non-null here. An empty string counts as no
                // meeting.
                if (customEvent.videoURL!!.isNotEmpty()) {
                    // While editing, only the remove control is shown. Share and join appear only
                    // outside edit mode.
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
                    // With no URL yet, edit mode still treats the meeting as on (hasVideo = true)
                    // and offers removal.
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
            } else if (AccountInfo.getInstance(requireContext()).isVideoMeetingAvailable() && recurringInfo.frequency == "No Repeat" && customEvent.videoURL!!.isNotEmpty()) {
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
                // Neither the meeting details nor the add option are shown, and hasVideo is
                // cleared.
                requireView().findViewById<LinearLayout>(R.id.video_detail_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.add_video_meeting_view).visibility =
                    View.GONE
                hasVideo = false
            }
        } else {
            // Without hasKeyExtra, an eligible service, staff and frequency turn the video meeting
            // on by default.
            if (AccountInfo.getInstance(requireContext()).isVideoMeetingAvailable() && service.isTeleportEnabled!!.toBoolean() && (if (AccountInfo.getInstance(requireContext()).isStaffVideoMeetingControlEnabled()) staffJDO.isVideoMeetingEnabled else true) && recurringInfo.frequency == "No Repeat") {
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
                // Both flags are reset, so a later save sees no video meeting.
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

    private fun openComment() {

        val noteIntent = Intent(requireContext(), CommentActivity::class.java)
        // The placeholder text "Add Comments" means no comment has been entered, so the editor is
        // opened blank instead of with the placeholder.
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
        // The result comes back with requestCode (1001).
        startActivityForResult(noteIntent, requestCode)
        // This must follow startActivityForResult to apply the slide animation to that transition.
        requireActivity().overridePendingTransition(
            R.anim.slide_in_left, R.anim.slide_out_left
        )
    }


    private fun showNoGatewayDialog() {
        try {
            val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_popup)
            // The dialog cannot be dismissed by tapping outside it or pressing back. Only its
            // buttons close it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window = dialog.window!!
            window.setGravity(Gravity.CENTER)
            // The width is 85% of the activity's decor view. For example, 1080 px gives 918 px.
            // peekDecorView returns null before the decor exists, and any such failure is caught
            // below.
            window.setLayout(
                (requireActivity().window.peekDecorView().width * (0.85)).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val lAlterMessage: TextView = dialog.findViewById(R.id.Alert_Message)
            val leftBtnText: TextView = dialog.findViewById(R.id.Dialog_LeftBtn)
            val rightBtnText: TextView = dialog.findViewById(R.id.Dialog_RightBtn)
            val msg: TextView = dialog.findViewById(R.id.Alert_Title)
            // All texts come from Remote Config under the "configns:firebase" namespace.
            lAlterMessage.text = remoteConfig.getString(
                "no_payment_gateway_configured_desc",
                "configns:firebase"
            )
            leftBtnText.text = remoteConfig.getString("cancel", "configns:firebase")
            rightBtnText.text = remoteConfig.getString("configure", "configns:firebase")
            msg.text = remoteConfig.getString("no_gateway_configured", "configns:firebase")

            // The view with id ConfirmLayout carries ConfirmDialogListener, and CancelLayout only
            // dismisses.
            val leftBtn = dialog.findViewById<LinearLayout>(R.id.ConfirmLayout)
            val rightBtn = dialog.findViewById<LinearLayout>(R.id.CancelLayout)

            leftBtn.setOnClickListener(
                ConfirmDialogListener(
                    this, dialog
                )
            )
            rightBtn.setOnClickListener(DismissDialogListener(dialog))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
