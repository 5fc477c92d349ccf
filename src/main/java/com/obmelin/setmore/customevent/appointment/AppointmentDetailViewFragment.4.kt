package com.obmelin.setmore.CustomEvent.appointment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.obmelin.setmore.CustomEvent.appointment.callbacks.AppointmentActions
import com.obmelin.setmore.CustomEvent.appointment.callbacks.AppointmentCallback
import com.obmelin.setmore.R
import com.obmelin.setmore.helper.AccountPrompt
import com.obmelin.setmore.ui.RecurringOptionsActivity
import com.obmelin.setmore.util.CrashReporter
import dialogs.DialogHelper
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfo
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.AccountInfo
import com.braledor.library.util.Helper
import com.braledor.library.util.span.LabelSpan
import core.app.ui.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_appointment_detail_view.*
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AppointmentDetailViewFragment() : BaseFragment(), CoroutineScope, AppointmentCallback,
    AppointmentActions {
    private lateinit var appointmentId: String
    private lateinit var customEvent: CustomEventJDO
    private lateinit var appointment: Appointment
    private lateinit var service: ServiceJDO
    private lateinit var staff: ContactJDO
    private lateinit var customer: ContactJDO

    private lateinit var dateText: String
    private lateinit var servicePrice: String

    private var countryCode: String? = null
    private lateinit var enabledPaymentMethods: String
    private lateinit var cost: String
    private lateinit var paymentStatuses: Array<String>
    private lateinit var paymentStatus: String

    private lateinit var locale: Locale
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private lateinit var preferences: SharedPreferences
    private var recurringInfo: RecurringInfo? = null
    private val CUSTOMER_REQUEST_CODE = 0
    private val RECURRING_REQUEST_CODE = 0
    private var selectedDate: String? = null

    private var staffKey: String? = null
    private var hasKeyExtra: Boolean = false
    private var isRecurring: Boolean = false
    private var hasVideo: Boolean = false
    private val selectedStartTimeCal = Calendar.getInstance()
    private val selectedEndTimeCal = Calendar.getInstance()
    private val selectedRecurringEndTimeCal = Calendar.getInstance()

    override val coroutineContext: CoroutineContext = Dispatchers.Main

    private fun updateServiceDetails() {
        appt_service.setConvertedText(service.serviceName)
        val costFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
        costFormat.applyPattern("##,##,##,##,##,##,##0.00")
        appt_service_details.setConvertedText(getString(R.string.with) + " " + this.staff.firstName + " " + this.staff.lastName + ", " + Helper().formatDate(dateText) + ", " + Helper.formatCurrencySymbol(
            preferences.getString("currencySymbol", "$")
        ) + costFormat.format(servicePrice.toDouble()))

        // An inactive staff member replaces the text set above with a copy that has " DELETED"
        // after the staff name, so the label can be styled.
        if (staff.status == "Inactive") {
            val details =
                getString(R.string.with) + " " + staff.firstName + " " + staff.lastName + " DELETED, " + Helper().formatDate(dateText) + ", " + Helper.formatCurrencySymbol(
                    preferences.getString("currencySymbol", "$")
                ) + costFormat.format(servicePrice.toDouble())
            // + 1 skips the space between the staff name and the "DELETED" label
            val staffNameStartPoint =
                details.indexOf(staff.firstName + " " + staff.lastName) + (staff.firstName + " " + staff.lastName).length + 1

            val textStyleSpan = LabelSpan(requireContext(), "DELETED")
            val spannableString = SpannableString(details)
            // The span is 7 characters long, the length of "DELETED". For "With Ann Lee DELETED,
            // ..." it starts at 4 + 7 + 1 = 12 and ends at 19.
            spannableString.setSpan(
                textStyleSpan,
                staffNameStartPoint,
                staffNameStartPoint + 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            appt_service_details.setConvertedText(spannableString)
        }

        // Any status other than "Active", null included, marks the service deleted. The two spaces
        // keep the label apart from the name, and the span covers the last 7 characters.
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

    private fun updatePaymentViews() {
        // Throws if the event has no payment status.
        paymentStatus = customEvent.paymentStatus!!

        // Recurring events and screens opened without a key extra never show payment views.
        if (!hasKeyExtra || isRecurring) {
            add_payment_view.visibility = View.GONE
            payment_layout.visibility = View.GONE
        } else {
            // Only "square" and "stripe" count as an enabled payment method. Any other value shows
            // the activate-payment prompt.
            if (enabledPaymentMethods == "square" || enabledPaymentMethods == "stripe") {
                // A status listed in paymentStatuses means a payment already exists, so the
                // payment details are shown instead of the add prompt.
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
            return fragment.staffKey
        }

        @JvmStatic
        fun sendMessageToCustomer(fragment: AppointmentDetailViewFragment, action: String?) {
            val phoneNumbers: HashMap<String, String> = HashMap()
            try {
                val isCall = Helper.hasSimCard(fragment.context)
                if (isCall) {
                    // The literal string "null" is treated the same as a missing or empty number.
                    if (fragment.customer.mobileNo != null && fragment.customer.mobileNo != "" && fragment.customer.mobileNo != "null")
                        phoneNumbers["mobile"] = fragment.customer.mobileNo
                    if (fragment.customer.officeNumber != null && fragment.customer.officeNumber != "" && fragment.customer.officeNumber != "null")
                        phoneNumbers["officeMobile"] = fragment.customer.officeNumber
                    if (fragment.customer.homeNumber != null && fragment.customer.homeNumber != "" && fragment.customer.homeNumber != "null")
                        phoneNumbers["homeMobile"] = fragment.customer.homeNumber

                    // A "+" is added only when the customer's code lacks one. Otherwise
                    // fragment.countryCode keeps whatever value it already had.
                    if (fragment.customer.countryCode != null && !fragment.customer.countryCode.contains("+")) {
                        fragment.countryCode = "+" + fragment.customer.countryCode!!
                    }

                    if (phoneNumbers.size > 0) {
                        // With a single number, "Call" dials it directly and any other action
                        // shows the contact options.
                        if (phoneNumbers.size == 1) {
                            val key = phoneNumbers.keys.iterator().next()
                            val phoneNumber = fragment.countryCode + Helper.normalizeNumber(phoneNumbers[key])
                            // A country code plus number of 5 characters or fewer is not dialled.
                            // It goes to the phone action dialog with the flag set to true.
                            if (phoneNumber.length > 5) {
                                if (action == "Call") {
                                    // ACTION_DIAL only fills in the dialer, so the user still
                                    // confirms the call.
                                    val uri = Uri.parse("tel:" + phoneNumber.trim().replace("\\s".toRegex(), "")) // to replace any space in number if any
                                    val intent = Intent(Intent.ACTION_DIAL, uri)
                                    fragment.startActivity(intent)
                                } else {
                                    fragment.showContactOptions(phoneNumbers)
                                }
                            } else {
                                fragment.showPhoneActionDialog(action, phoneNumber, true)
                            }
                        } else if (phoneNumbers.size > 1) {
                            if (action == "Call") {
                                DialogHelper().chooseNumberToCall(
                                    fragment.appointment,
                                    fragment.countryCode,
                                    phoneNumbers,
                                    action
                                )
                            } else {
                                fragment.showContactOptions(phoneNumbers)
                            }
                        }
                    } else {
                        fragment.showStatusMessage(
                            fragment.remoteConfig.getString("no_contact_available", "configns:firebase"),
                            "failure",
                            ""
                        )
                    }
                } else {
                    fragment.showStatusMessage(
                        fragment.remoteConfig.getString("no_sim_card", "configns:firebase"),
                        "failure",
                        ""
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter(
                    "Error while sending message to customer",
                    phoneNumbers.toString(),
                    Exception(),
                    fragment.context
                )
            }

        }

        @JvmStatic
        fun openRecurringOptions(fragment: AppointmentDetailViewFragment) {
            val accountInfo = AccountInfo.getInstance(fragment.requireContext())
            // Free accounts get the upgrade prompt instead of the recurrence screen.
            if (!accountInfo.isPaidAccount()) {
                AccountPrompt().show(fragment.requireActivity(), false)
            } else {
                val intent = Intent(fragment.requireContext(), RecurringOptionsActivity::class.java)
                intent.putExtra("recurringInfo", fragment.recurringInfo)
                // The start date is passed as epoch milliseconds, taken from selectedStartTimeCal.
                intent.putExtra("startDate", fragment.selectedStartTimeCal.timeInMillis)
                // The result comes back in onActivityResult under RECURRING_REQUEST_CODE.
                fragment.startActivityForResult(intent, fragment.RECURRING_REQUEST_CODE)
                fragment.requireActivity().overridePendingTransition(
                    R.anim.slide_in_left,
                    R.anim.slide_out_left
                )
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. It closes only through the close
     * icon or the 3-second timer.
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
            // A transparent background lets the match-parent window show only the layout's own
            // content.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val image = findViewById<ImageView>(R.id.close)
            val appointment = findViewById<LatoRegularTextview>(R.id.appointment)
            val successBook = findViewById<LatoRegularMediumTextview>(R.id.success_book)
            appointment.text = remoteConfig.getString("appointment_text", "configns:firebase")
            successBook.text = remoteConfig.getString("success_booked", "configns:firebase")

            // Only the close icon finishes the host activity. The timer path does not.
            image.setOnClickListener {
                dismiss()
                DialogHelper().onAppointmentCreated(requireActivity())
                requireActivity().finish()
            }
            val handler = Handler()
            val runnable = Runnable {
                // The close icon may already have dismissed the dialog by the time the timer
                // fires.
                if (dialog.isShowing) {
                    dismiss()
                }
                DialogHelper().onAppointmentCreated(this@AppointmentDetailViewFragment.context as Activity?)
            }
            // 3000 ms, so the dialog dismisses itself after 3 seconds.
            handler!!.postDelayed(runnable, 3000)
            show()
        }
    }
}
