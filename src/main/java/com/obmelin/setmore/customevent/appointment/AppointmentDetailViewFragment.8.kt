package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.RecurringParser
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.google.firebase.m.a
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.RecurringInfo
import com.braledor.library.util.AccountInfo
import utils.DateFormats
import com.braledor.library.util.LogConfig
import core.app.ui.base.fragment.BaseFragment
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope

class AppointmentDetailViewFragment : BaseFragment(),
        AppointmentContract.AppointmentActions, CoroutineScope,
        AppointmentContract.AppointmentCallback {

    private var staffKey: String = ""
    private var serviceKey: String = ""
    private var customerKey: String = ""
    private var selectedDate: String = ""
    private var endTime: String = ""
    private val mSelectedStartTimeCal = Calendar.getInstance()
    private val mSelectedEndTimeCal = Calendar.getInstance()
    private val mSelectedRecurringEndTimeCal = Calendar.getInstance()
    private var isEdited: Boolean = false
    private lateinit var customEvent: CustomEventJDO
    private var hasVideo: Boolean = false
    private var label: String = ""
    private var appointmentId: String = ""
    private var mIsEdit: Boolean = false
    private var cost: String = ""
    private var countryCode: String = ""
    private var isRecurring: Boolean = false
    private val paymentStatuses: Array<String> = arrayOf()
    private val requestCode: Int = 0
    private val allowedActions: String = ""
    private lateinit var remoteConfig: a
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var recurringInfo: RecurringInfo


    override fun getVideoAction(): String {
        // videoURL is read only when editing as a paid user, and then it must be non-null.
        if (mIsEdit && AccountInfo.getInstance(requireContext()).isPaidUser && customEvent.videoURL!!.isNotEmpty()) {
            return "remove"
        }
        return ""
    }

    override fun showMessage(pageTitle: String, message: String, status: String) {
        super.showMessage(remoteConfig.h(pageTitle, "configns:firebase"), message, status)
    }

    fun buildRequestParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["calendar"] = AccountInfo.getInstance(requireContext()).companyKey
        params["provider"] = arrayOf(staffKey)
        params["consumer"] = arrayOf(customerKey)
        params["notes"] = (findViewCached(R.id.appt_comment_tv) as LatoRegularMediumTextview).text
        params["service"] = arrayOf(serviceKey)
        params["source"] = "Android"
        params["isSlotCheck"] = false
        // Edits send the long English date-time format. New bookings send the MMDDYYYY day
        // followed directly by the HHMM time.
        params["startDateTime"] = if (mIsEdit) DateFormats.getInstance(requireContext()).dateFormatLongInEng.format(mSelectedStartTimeCal.time) else DateFormats.dayOnlyFormatMMDDYYYY.format(mSelectedStartTimeCal.timeInMillis) + DateFormats.getInstance(requireContext()).timeFormatHHMM.format(mSelectedStartTimeCal.timeInMillis)
        // A midnight end (00:00) is moved to 23:59:59 of the same day, so an event ending at
        // midnight stays on its start date. The change is made on mSelectedEndTimeCal itself, so
        // it stays for later reads and calls.
        if (mSelectedEndTimeCal[Calendar.HOUR_OF_DAY] == 0 && mSelectedEndTimeCal[Calendar.MINUTE] == 0)
            mSelectedEndTimeCal.apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
            }
        params["endDateTime"] = if (mIsEdit) DateFormats.getInstance(requireContext()).dateFormatLongInEng.format(mSelectedEndTimeCal.time) else DateFormats.dayOnlyFormatMMDDYYYY.format(mSelectedEndTimeCal.timeInMillis) + DateFormats.getInstance(requireContext()).timeFormatHHMM.format(mSelectedEndTimeCal.timeInMillis)
        params["cost"] = cost
        params["type"] = "APPOINTMENT"
        params["isVideoEnabled"] = hasVideo
        params["label"] = label
        if (mIsEdit) {
            params["id"] = appointmentId
            // In edit mode bookingId, and parentId for recurring events, must be non-null or this
            // throws.
            params["bookingId"] = customEvent.bookingId!!
            if (isRecurring)
                params["parentId"] = customEvent.parent!!
        }
        if (isRecurring) {
            if (mIsEdit)
                // When editing a recurring event, the slot check runs only if the start date,
                // start time or end time differs from the stored event. A new recurring event is
                // always checked.
                params["isSlotCheck"] = ((DateFormats.elaspeTimeOnlyFormatMMDDYYYY.format(mSelectedStartTimeCal.time) != DateFormats.elaspeTimeOnlyFormatMMDDYYYY.format(customEvent.startTime)) ||
                        (DateFormats.timeOnlyFormat.format(mSelectedStartTimeCal.time) != DateFormats.timeOnlyFormat.format(customEvent.startTime)) ||
                        (DateFormats.timeOnlyFormat.format(mSelectedEndTimeCal.time) != DateFormats.timeOnlyFormat.format(customEvent.endTime)))
            else {
                params["isSlotCheck"] = true
            }
            // The result looks like "FREQ=WEEKLY;BYDAY=<days>;INTERVAL=2;WKST=SU;UNTIL=<date>".
            // For a frequency other than monthly, daily or weekly, nothing follows "FREQ=" before
            // ";INTERVAL".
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
                    // UNTIL is set to 23:59:59 on the end date so that occurrences on that last
                    // day are still included. The date format depends on edit mode.
                    time = recurringInfo.endDate
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }.let { if (mIsEdit) DateFormats.getInstance(requireContext()).RRuleDateTime.format(it.time) else DateFormats.rRuleUntilFormat.format(it.time) }
                )
            }.toString()
        }
        // This runs after the recurring block and for every event. It forces isSlotCheck to false
        // whenever conflict dates are sent, whatever was set above. recurringInfo must be
        // initialized before this method is called.
        if (recurringInfo.conflicts.isNotEmpty()) {
            params["exceptionDates"] = recurringInfo.conflicts
            params["isSlotCheck"] = false
        }
        // This throws if paymentStatus is null, in both modes.
        params["paymentStatus"] = customEvent.paymentStatus!!
        val paramsLog = "params: $params"
        val isDebug = LogConfig.isDebug
        return params
    }

    fun showAlertDialog(type: String, titleMsg: String, message: String, left: String, right: String) {
        try {
            val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_popup)
            // The dialog can't be cancelled by touch or back, so only the two buttons close it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window!!.apply {
                setGravity(Gravity.CENTER)
                // The width is 85% of the activity's decor width. For example, 1080 px gives 918
                // px.
                setLayout((requireActivity().window.peekDecorView().width * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            val lAlterMessage = dialog.findViewById<TextView>(R.id.Alert_Message)
            val leftBtnText = dialog.findViewById<TextView>(R.id.Dialog_LeftBtn)
            val rightBtnText = dialog.findViewById<TextView>(R.id.Dialog_RightBtn)
            val title = dialog.findViewById<TextView>(R.id.Alert_Title)
            title.text = remoteConfig.h(titleMsg, "configns:firebase")
            lAlterMessage.text = remoteConfig.h(message, "configns:firebase")
            leftBtnText.text = remoteConfig.h(left, "configns:firebase")
            rightBtnText.text = remoteConfig.h(right, "configns:firebase")
            val layoutConfirm = dialog.findViewById<LinearLayout>(R.id.ConfirmLayout)
            val layoutCancel = dialog.findViewById<LinearLayout>(R.id.CancelLayout)

            layoutConfirm.setOnClickListener {
                when (type) {
                    "delete" -> {
                        if (isNetworkAvailable()) {
                            appointmentPresenter.deleteAppointment(getPriceText(), isRecurringEdit(), "", "")
                        } else
                            showMessage("no_network", "failure", "")
                    }
                    "video" -> {
                        setEditMode(false)
                        reloadAppointment()
                    }
                }
                // The dialog is dismissed after every confirm, including an unknown type. A delete
                // without network only shows a message.
                dialog.dismiss()
            }
            layoutCancel.setOnClickListener { dialog.dismiss() }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRemoteConfig(): a = remoteConfig

    override fun isNetworkAvailable() = super.isNetworkAvailable()

    fun updateRecurringText() {
        if (recurringInfo.frequency.toString() == "No Repeat") {
            (findViewCached(R.id.appt_reccurring_tv) as LatoRegularMediumTextview).let {
                it.text = remoteConfig.h("no_repeat", "configns:firebase")
            }
            (findViewCached(R.id.add_repeat_view) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.reccurring_layout) as LinearLayout).visibility = View.GONE

        } else {
            // The interval is compared as the string "1". A value like "01" is shown in the plural
            // form.
            val sDays = when (recurringInfo.frequency.toString()) {
                "monthly" -> "Every " + if (recurringInfo.interval == "1") "month" else recurringInfo.interval + " months"
                "daily" -> "Every " + if (recurringInfo.interval == "1") "day" else recurringInfo.interval + " days"
                "weekly" -> {
                    val week = "Every " + if (recurringInfo.interval == "1") "week" else recurringInfo.interval + " weeks"
                    var days = RecurringParser().formatDays(recurringInfo.days)!!
                    // Uppercase day codes become title case, e.g. "MO,WE" turns into "Mo, We".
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
            // For an unknown frequency, the text is only " until <date>".
            val csDisplay = " until " + (if (mIsEdit) DateFormats.getInstance(requireContext()).dayOnlyFormat else DateFormats.dateFormatShort).format(recurringInfo.endDate)
            val sb = StringBuilder()
            (sb.append(sDays).append(csDisplay)).let {
                (findViewCached(R.id.appt_reccurring_tv) as LatoRegularMediumTextview).text = it.toString()
            }
            // This keeps the recurring end calendar in step with recurringInfo.endDate.
            mSelectedRecurringEndTimeCal.timeInMillis = recurringInfo.endDate.time
            (findViewCached(R.id.reccurring_layout) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.add_repeat_view) as LinearLayout).visibility = View.GONE
        }
    }

    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![resId]
        if (view == null) {
            // Returns null and caches nothing while the fragment has no view.
            val v = getView() ?: return null
            view = v.findViewById(resId)
            // A lookup that finds no view stores null, so the next call searches again.
            viewCache!![resId] = view
        }
        return view
    }

}
