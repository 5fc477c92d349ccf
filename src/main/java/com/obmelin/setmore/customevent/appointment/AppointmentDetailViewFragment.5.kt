package com.obmelin.setmore.CustomEvent.appointment

import android.widget.LinearLayout
import app.common.ui.base.fragment.BaseFragment
import com.obmelin.setmore.R
import com.obmelin.setmore.helper.AccountPrompt
import com.obmelin.setmore.util.RecurringParser
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfo
import com.braledor.library.jdo.ServiceJDO
import com.braledor.library.util.Helper
import com.braledor.library.util.SimpleDateFormats
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

class AppointmentDetailViewFragment : BaseFragment(),AppointmentContract.AppointmentActions,AppointmentContract.AppointmentCallback,CoroutineScope{

    private var appointmentId: String = ""
    private var selectedDate:String = ""
    private var startTime:String = ""
    private var endTime:String = ""
    private var staffKey:String = ""
    private var customerKey:String = ""
    private var serviceKey:String = ""
    private var noteText:String = ""
    private var label:String = ""
    private val selectedRecurringEndTimeCal:Calendar = Calendar.getInstance()
    private var customEvent: CustomEventJDO = CustomEventJDO()
    private var customEvent2:CustomEventJDO = CustomEventJDO()
    private var recurringInfo:RecurringInfo = RecurringInfo()
    private var isRecurring:Boolean = false
    private var service:ServiceJDO = ServiceJDO()
    private var customer:ContactJDO = ContactJDO()
    private var staff:ContactJDO = ContactJDO()
    private val selectedStartTimeCal: Calendar = Calendar.getInstance()
    private val selectedEndTimeCal: Calendar = Calendar.getInstance()
    private lateinit var presenter:AppointmentContract.AppointmentPresenter
    private var editMode = false
    private var isCustomDuration = false
    private var cost:String = ""
    private var dateText:String = ""
    private var priceText:String = ""
    private var customDuration:String = ""
    private var countryCode:String = ""
    private lateinit var remoteConfig: com.google.firebase.m.a
    private var isDeleting = false
    private var fromCalendar = false
    private var hasVideo = false

    override fun loadAppointmentDetails() {
        try {
            customEvent = presenter.fetchCustomEvent(appointmentId)

            // Keys that were not passed in are taken from the stored event
            if(serviceKey == "noKey") {
                // Only the first key of each list is used. An empty list throws and ends the whole
                // load in the catch.
                serviceKey = customEvent.service!![0]
            }
            if(staffKey == "noKey") {
                staffKey = customEvent.provider[0]
            }
            if(customerKey == "noKey") {
                customerKey = customEvent.customer!![0]
            }
            // Stored times are used only when date, start and end were all left unset. Otherwise
            // the passed date is combined with each passed time and parsed.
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
            staff = presenter.fetchStaff(staffKey)
            customer = presenter.fetchCustomer(customerKey)
            // A child occurrence without its own rule inherits the parent's rule
            if(customEvent.parent!!.isNotEmpty() && customEvent.rRule != null && customEvent.rRule!!.isEmpty())
            {
                // Runs only for an empty, non-null rule. A child whose rule is null keeps no rule
                // and is shown as not repeating.
                customEvent2 = presenter.fetchCustomEvent(customEvent.parent!!)
                customEvent.rRule = customEvent2.rRule
            }
            (findViewCached(R.id.appttime) as LatoRegularMediumTextview).text = SimpleDateFormats.withContext(requireContext()).displayDateFormat.format(selectedStartTimeCal.time)
            (findViewCached(R.id.appt_time_from) as LatoRegularTextview).text = SimpleDateFormats.withContext(requireContext()).timeFormat.format(selectedStartTimeCal.time).toLowerCase()
            (findViewCached(R.id.appt_time_to) as LatoRegularTextview).text = SimpleDateFormats.withContext(requireContext()).timeFormat.format(selectedEndTimeCal.time).toLowerCase()
            // Event length in whole minutes as a string, compared as text with the service
            // duration: 10:00 to 11:30 is 5,400,000 ms / 60000 = "90".
            val age = (customEvent.endTime - customEvent.startTime).div(60000).toString()
            // The service chosen differs from the event's first service, so its price and duration
            // replace the event's.
            if(customEvent.service!![0] != service.key)
            {
                if(editMode) priceText = cost
                priceText = service?.cost
                dateText = service.duration
            }
            else{
                // Price precedence: an edited cost, then the service cost when opened from the
                // calendar, then the cost stored on the event.
                priceText = if(editMode) cost else if(fromCalendar) service.cost else customEvent.cost.toString()
                dateText = if(isCustomDuration) customDuration else age
            }
            // While deleting, the duration already chosen is kept. Otherwise the stored event
            // length decides and overrides any custom duration set above.
            if(isDeleting)
            {
                isCustomDuration = dateText != service.duration
                customDuration = dateText
            }
            else {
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
            // editMode is worked out again on every load: it is true whenever the price shown
            // differs from the service's listed cost, and cost keeps that price for the next load.
            editMode = priceText != service.cost
            cost = priceText

            // An empty or null customer country code falls back to Helper's code for this context.
            countryCode = if(customer.countryCode != null && customer.countryCode != "") customer.countryCode else Helper().getCountryCode(requireContext())
            updateServiceDetails()
            if(customEvent.rRule != null && customEvent.rRule!!.isNotEmpty())
            {
                recurringInfo = RecurringParser().parse(customEvent.rRule!!)
                // The rule's end date replaces the default taken from the event end time.
                selectedRecurringEndTimeCal.time = recurringInfo.endDate
                isRecurring = true
            }
            else
            {
                // Without a rule, the repeat end date defaults to three months after the end time
                recurringInfo.frequency = "No Repeat"
                val lCal = Calendar.getInstance()
                lCal.timeInMillis = selectedEndTimeCal.timeInMillis
                // Calendar.add clamps the day to the target month, so an end on 31 January gives a
                // repeat end of 30 April.
                lCal.add(Calendar.MONTH, 3)
                recurringInfo.endDate = lCal.time
                recurringInfo.endDateStr = SimpleDateFormats.endDateFormat.format(lCal.time)
                isRecurring = false
            }
            if(noteText == "noNote")
            {
                noteText = customEvent.notes!!
            }
            // "noNote" here means the event itself holds that text. An empty note shows the
            // add-comment view.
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

            if(label == "noLabel")
            {
                label = customEvent.label!!
            }
            if(label != "noLabel" && label.isNotEmpty())
            {
                label = customEvent.label!!
                // The stored value "No Label" counts as no label and shows the add-label view.
                if(label == "No Label")
                {
                    showFirstHideSecond(findViewCached(R.id.add_label_view) as LinearLayout,findViewCached(R.id.label_layout) as LinearLayout)
                }
                else
                {
                    (findViewCached(R.id.label) as LatoRegularMediumTextview).text = AccountPrompt().getLabelText(label)
                    showFirstHideSecond(findViewCached(R.id.label_layout) as LinearLayout,findViewCached(R.id.add_label_view) as LinearLayout)
                }
            }
            else
            {
                showFirstHideSecond(findViewCached(R.id.add_label_view) as LinearLayout,findViewCached(R.id.label_layout) as LinearLayout)
            }


            // A null videoURL throws here. The catch below then skips the recurring, client,
            // payment and video updates.
            hasVideo = customEvent.videoURL!!.isNotEmpty()

            updateRecurringText()
            populateClientDetails()

            updatePaymentViews()

            isUnchangedFromEvent()
            updateVideoMeetingViews()
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDeleteClicked() {
        // A repeating event opens the series dialog. A single event gets a plain cancel
        // confirmation.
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
        // Without a network the delete is not attempted, and only the remote-config message is
        // shown.
        if(super.isNetworkAvailable())
            presenter.deleteCustomEvent(false, appointmentId,true)
        else
            super.showMessage(remoteConfig.h("no_network", "configns:firebase"), "failure", "")

    }
}
