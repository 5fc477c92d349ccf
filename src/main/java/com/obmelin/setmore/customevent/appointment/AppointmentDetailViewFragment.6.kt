package com.obmelin.setmore.CustomEvent.appointment

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import app.base.ui.common.fragment.BaseFragment
import com.obmelin.setmore.CustomEvent.PaymentCheckoutActivity
import com.obmelin.setmore.CustomEvent.PaymentListActivityNew
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentActions
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentCallback
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentPresenter
import com.obmelin.setmore.R
import com.obmelin.setmore.helper.AccountPrompt
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfo
import com.braledor.library.util.AppFlags
import com.braledor.library.util.AppUtils
import com.braledor.library.util.DateFormatter
import com.braledor.library.util.PreferenceHelper
import data.local.db.table.ContactTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

class AppointmentDetailViewFragment : BaseFragment(), AppointmentActions, CoroutineScope,
    AppointmentCallback {

    private val logTag: String
    private val requestCode: Int
    private val labelRequestCode: Int
    private val customerRequestCode: Int
    private val defaultDuration: Int
    private val recurringRequestCode: Int
    private val paymentMethodRequestCode: Int
    override val coroutineContext: CoroutineContext

    private lateinit var presenter: AppointmentPresenter

    private val job: Job

    private val remoteConfig: FirebaseRemoteConfig

    private var isRecurring = false

    private var recurringInfo: RecurringInfo
    private var staffKey: String? = null
    private var serviceKey: String? = null
    private var enabledPaymentMethods = ""

    private var selectedDate: String? = null
    private var startTime: String? = null
    private var customEvent2: CustomEventJDO
    private var endTime: String? = null
    private var customerKey: String? = null

    private var paymentStatus: String = ""

    private val selectedStartTimeCal: Calendar
    private val selectedEndTimeCal: Calendar
    private val selectedRecurringEndTimeCal: Calendar
    private var appointment: Appointment
    private lateinit var customer: ContactJDO
    private var customEvent: CustomEventJDO
    private var label = ""
    private var isEdited = false
    private var noteText = ""
    private var hasVideo = false
    private lateinit var preference: SharedPreferences
    private var appointmentId = ""
    private var costText = ""
    private var dateText = ""
    private var hasKeyExtra = false
    private val paymentDoneReceiver: BroadcastReceiver
    private var viewCache: HashMap<Int, View>? = null
    private var countryCode = ""
    private val paymentStatuses: Array<String>

    /**
     * Nothing is sent while offline. Existing appointments (hasKeyExtra) are updated, and all
     * others are created along with their recurrence flag.
     */
    override fun saveAppointment() {
        if (AppUtils.isNetworkAvailable(requireContext())) {
            if (hasKeyExtra) {
                if (isNewAppointment()) {
                    // When isNewAppointment() returns true for an existing appointment, only the
                    // label is sent to the presenter.
                    presenter.updateLabel(appointmentId, label)

                } else {

                    // The event is part of a series when it has a parent and customEvent2 still
                    // carries a recurrence rule.
                    if (customEvent.parent != "" && customEvent2.rRule != "") {


                        if (isRecurring) {
                            // Recurrence is still on for a series member, so the user is asked
                            // which occurrences the edit applies to.
                            showRecurringDialog("edit")

                        } else {

                            // The video meeting change is issued before the recurrence update, and
                            // only when the toggle differs from the saved event.
                            if (hasVideoChanged()) {
                                presenter.updateVideoMeeting(hasVideo, appointmentId, false)

                            }

                            // Recurrence was switched off on a series member, so this occurrence
                            // is detached from the series.
                            presenter.updateRecurrence(buildRequestParams(), "recurringToOne", false)
                        }

                    } else {

                        if (isRecurring) {
                            // A standalone event with recurrence switched on is turned into a
                            // series.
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

                presenter.createAppointment(buildRequestParams(), isRecurring)

            }


        } else {
            super.showMessage(remoteConfig.getString("no_network", "configns:firebase"), "failure", "")
        }
    }





    override fun displayMessage(key: String?) {
        super.displayMessage(remoteConfig.getString(key, "configns:firebase"))
    }






    /**
     * A positive count opens the payment list and zero opens checkout. A negative count opens
     * nothing.
     */
    override fun openPaymentScreen(paymentCount: Int) {

        if (paymentCount > 0) {


            val intent = Intent(requireContext(), PaymentListActivityNew::class.java)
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
        // The country code is joined to the number with no separator, so "+44" and "7700" dial
        // "+447700".
        showPhoneActionDialog(type, countryCode + numbers, true)
    }






    override fun showConflictDialog(conflictList: List<Long>) {
        val previewsConflictWeek = AppFlags.isEnabled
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
        // The count prefix appears only when there are conflicts, so 3 conflicts give "3 "
        // followed by the configured title.
        tvTitle.setText(
            (if (conflictList.size > 0) "" + conflictList.size + " " else "") +
                remoteConfig.getString("scheduling_conflicts", "configns:firebase")
        )
        tvDetails.setText(remoteConfig.getString("conflict_desc", "configns:firebase"))
        btnOmmit.setText(remoteConfig.getString("omit_book", "configns:firebase"))

        var res = ""
        if (conflictList.size > 0) {
            // This sorts the caller's list in place, so the dialog lists conflicts earliest first
            // and the copy stored by the omit button is sorted too.
            Collections.sort(conflictList)

            // Conflict times are shown in the time zone saved in the preferences
            val tz = PreferenceHelper.getPreferences(context)
            // The formatter is shared, so this time zone stays on it after the dialog closes. The
            // device zone is used when none is saved.
            DateFormatter.EEEMMMddYYYYhmmaFormat.setTimeZone(
                TimeZone.getTimeZone(
                    tz.getString(
                        "timeZone",
                        TimeZone.getDefault().id
                    )
                )
            )
            for (l in conflictList) {
                // Each entry is epoch milliseconds, and a blank line separates each entry from the
                // next.
                res += DateFormatter.EEEMMMddYYYYhmmaFormat.format(Date(l)) + "\n\n"
            }
        }
        tvDate.setText(res)
        tvDate.setMovementMethod(ScrollingMovementMethod())
        closebtn.setOnClickListener { dialog.dismiss() }
        btnOmmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A copy of the conflict list is stored on the recurring info before the save is
                // retried. A saved appointment notifies the customer, and a new one is created.
                getRecurringInfo(this@AppointmentDetailViewFragment).conflicts = ArrayList(conflictList)
                dialog.dismiss()
                if (isNetworkAvailable()) {
                    if (isSavedAppointment(this@AppointmentDetailViewFragment)) {
                        notifyCustomer(this@AppointmentDetailViewFragment, getStatusLabel(this@AppointmentDetailViewFragment))
                    } else {
                        getPresenter(this@AppointmentDetailViewFragment).createAppointment(buildRequestParams(), isRecurringEdit(this@AppointmentDetailViewFragment))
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
        // Only the first customer, service and provider keys are compared. Date and times are
        // compared through their display formats.
        if (DateFormatter.dayFormat.format(selectedStartTimeCal.time) == DateFormatter.dayFormat.format(
                customEvent.startTime
            ) && DateFormatter.timeFormat.format(
                selectedStartTimeCal.time
            ) == DateFormatter.timeFormat.format(customEvent.startTime) && DateFormatter.timeFormat.format(
                selectedEndTimeCal.time
            ) == DateFormatter.timeFormat.format(customEvent.endTime) && customerKey == customEvent.customer!![0] && serviceKey == customEvent.service!![0] && staffKey == customEvent.provider[0] && hasVideo == (customEvent.videoURL != "") &&
            view!!.findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).getText() == k.a.a.b.a.b(customEvent.notes) && label == customEvent.label && paymentStatus == customEvent.paymentStatus && isRecurring == (customEvent.rRule != "") && (if (isRecurring) !hasRecurringChanged() else true) && costText == customEvent.cost.toString() && dateText == ((customEvent.endTime - customEvent.startTime) / 60000).toString()
        ) {
            appointment.updateDoneButton(false)
            isEdited = false
            return false
        }
        isEdited = true
        appointment.updateDoneButton(true)
        return true
    }

    override fun isUnchanged(): Boolean {
        return isUnchangedFromEvent()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                // An empty comment hides the comment row and shows the add-comment row instead.
                if (data!!.extras!!.getString("comment", "") == "") {
                    view!!.findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).setText("")
                    noteText = ""
                    view!!.findViewById<LinearLayout>(R.id.comment_layout).setVisibility(View.GONE)
                    view!!.findViewById<LinearLayout>(R.id.add_comment_view).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.comment_layout).setVisibility(View.GONE)
                } else {
                    view!!.findViewById<LatoRegularMediumTextview>(R.id.appt_comment_tv).setFormattedText(data.extras!!.getString("comment", ""))
                    view!!.findViewById<LinearLayout>(R.id.comment_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_comment_view).setVisibility(View.GONE)
                    noteText = data.extras!!.getString("comment", "")
                }
                // The note is written back into the arguments, which are copied into the bundle
                // when navigating to customer selection.
                requireArguments().putString("apptNote", noteText)
                // This refreshes the done button and isEdited after the note change.
                isUnchangedFromEvent()
            } else if (requestCode == labelRequestCode) {
                label = data!!.extras!!.getString("label").toString()
                view!!.findViewById<LatoRegularMediumTextview>(R.id.label).setText(AccountPrompt().formatLabel(label))
                // "No Label" is treated like an empty label.
                if (label == "" || label == "No Label") {
                    view!!.findViewById<LinearLayout>(R.id.add_label_view).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.label_layout).setVisibility(View.GONE)
                } else {
                    view!!.findViewById<LinearLayout>(R.id.label_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_label_view).setVisibility(View.GONE)
                }
                requireArguments().putString("apptLabel", label)
                isNewAppointment()
            }   else if (requestCode == recurringRequestCode) {
                recurringInfo = data?.getSerializableExtra("recurringInfo") as RecurringInfo
                // "No Repeat" turns recurrence off. Any other frequency shows the repeat row and
                // hides both payment rows.
                if (recurringInfo.frequency == "No Repeat") {
                    isRecurring = false
                } else {
                    isRecurring = true
                    view!!.findViewById<LinearLayout>(R.id.reccurring_layout).setVisibility(View.VISIBLE)
                    view!!.findViewById<LinearLayout>(R.id.add_repeat_view).setVisibility(View.GONE)
                    view!!.findViewById<LinearLayout>(R.id.add_payment_view).setVisibility(View.GONE)
                    view!!.findViewById<LinearLayout>(R.id.payment_layout).setVisibility(View.GONE)
                }
                // Change detection runs before the recurring, video and payment views are
                // refreshed.
                isUnchangedFromEvent()
                updateRecurringText()

                updateVideoMeetingViews()
                updatePaymentViews()
            } else if (requestCode == customerRequestCode) {
                try {
                    // Without a "removeCustomer" flag of "true", the current customer is reloaded
                    // from the local contact table. An empty key skips the reload.
                    if (data == null || data.extras == null || data.extras!!
                            .getString("removeCustomer") != "true"
                    ) {
                        if (customerKey != "") {
                            customer = ContactTable.getINSTANCE(requireContext()).getContact(customerKey, "Customer")

                            populateClientDetails()
                        }
                    } else {
                        // For a removal, the current selections are bundled with the existing
                        // arguments so the customer picker returns with them intact.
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
                // Enabled payment methods are re-read from preferences, because the payment method
                // screen reports them there rather than in the result.
                enabledPaymentMethods = preference.getString("enabled_payment_method", "").toString()
            } else if (requestCode == defaultDuration) {

                // The event is refreshed first, so the label and payment status below come from
                // the updated event.
                refreshAppointment()
                label = customEvent.label!!
                // The payment row is shown only for a status listed in paymentStatuses. Other
                // statuses leave the rows unchanged.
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
        // Cancelling the job stops the coroutines started in this scope before the payment
        // receiver is unregistered.
        job.cancel(null)
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(paymentDoneReceiver)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be reused by a new one.
        viewCache?.clear()
    }

    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
    }

    override fun onResume() {
        super.onResume()

        updateNetworkState()

        // The "not installed" warning appears only for the "teleport" meeting type on an existing
        // appointment when the companion app is absent. It is hidden in every other case.
        if (preference.getString("videoMeetingtype", "") == "teleport") {
            if (AppUtils.isAppInstalled(context, "com.nordevio.link")) {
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


}
