/*
 * Shows an external custom event, for which the delete and close controls and the back key are
 * wired here. onCreate builds the presenter and applies the time zone saved in shared preferences
 * to both start and end calendars. When the intent carries "key", it launches fetchCustomEvent in
 * the activity's own coroutine scope. That scope is tied to a Job cancelled in onDestroy.
 * Messages, alert titles and delete-dialog texts are read from remote config by key before they
 * are shown.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obmelin.setmore.CustomEvent.appointment.presentation.ExternalEventPresenterImpl
import com.obmelin.setmore.R
import com.obmelin.setmore.helper.FirebaseRemoteConfigHelper
import dialogs.DialogHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import base.BaseActivity
import kotlinx.android.synthetic.main.external_event_activity.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext

class ExternalEventActivity : BaseActivity(), AppointmentContract.ExternalEventView, CoroutineScope {
    private lateinit var presenter: AppointmentContract.ExternalEventPresenter
    private lateinit var preference: SharedPreferences
    private var customEvent = CustomEventJDO()
    private var contact = ContactJDO()
    private val startTimeCal: Calendar = Calendar.getInstance()
    private val endTimeCal: Calendar = Calendar.getInstance()
    private var eventKey = ""
    private val job: Job = Job()

    lateinit var lTimeZoneObj: TimeZone
    lateinit var context: Context
    /**
     * Coroutines started through this scope run on the main thread as children of job, so
     * cancelling job in onDestroy cancels them too.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfigHelper.mFirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.external_event_activity)

        context = this
        preference = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE)
        presenter = ExternalEventPresenterImpl(this, this)

        // The zone ID comes from the "timeZone" preference. TimeZone.getTimeZone resolves any ID
        // it does not recognize to GMT rather than failing.
        lTimeZoneObj = TimeZone.getTimeZone(preference.getString("timeZone", ""))
        startTimeCal.timeZone = lTimeZoneObj
        endTimeCal.timeZone = lTimeZoneObj

        if (intent.hasExtra("key")) {
            eventKey = intent.getStringExtra("key")
            // The fetch is launched only when an event key was passed, and it runs under the
            // activity's job.
            launch(Dispatchers.Main) {
                fetchCustomEvent(context)
            }
        }

        slot_blocker_contact_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        slot_blocker_time_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        slot_blocker_staff_tv.setTextColor(ContextCompat.getColor(context, R.color.darker_gray))
        slot_blocker_start_time_tv.setTextColor(ContextCompat.getColor(context, R.color.lightest_gray))
        slot_blocker_end_time_tv.setTextColor(ContextCompat.getColor(context, R.color.lightest_gray))
        slot_blocker_date_tv.setTextColor(ContextCompat.getColor(context, R.color.darker_gray))

        delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDeleteDialog(this@ExternalEventActivity)
            }
        })
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                DialogHelper().showExitDialog(this@ExternalEventActivity)
            }
        })
    }

    /**
     * Back is consumed by returning true, so the activity is not finished directly and the exit
     * dialog appears instead. Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                DialogHelper().showExitDialog(this)
                return true
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * The argument is a remote config key, not display text; it is resolved before the base class
     * shows it.
     */
    override fun showMessage(key: String) {
        super.showMessage(remoteConfig.getString(key,"configns:firebase"))
    }

    /**
     * Only the first argument is looked up in remote config, while message and buttonText are
     * passed through unchanged.
     */
    override fun showAlertDialog(key: String, message: String, buttonText: String) {
        super.showAlertDialog(remoteConfig.getString(key,"configns:firebase"),message,buttonText)
    }

    /**
     * Shows the delete confirmation dialog
     */
    private fun showDeleteDialog(activity: ExternalEventActivity) {
        // Any exception while building or showing the dialog is printed, and no dialog appears.
        try {

            val dialog = Dialog(activity, R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_popup)
            // Outside touches and the back key cannot dismiss the dialog, so it closes only
            // through the listeners set on the two layouts below.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            val window = dialog.window
            window!!.setGravity(Gravity.CENTER)
            val view = activity.window.peekDecorView()
            // The width is 80% of the activity's decor view, e.g. 1080 px gives 864, and the
            // height wraps the content. A null decor view here fails into the catch block.
            window.setLayout((view.width * 0.80).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

            val btnLeft = dialog.findViewById(R.id.Dialog_LeftBtn) as TextView
            val btnRight = dialog.findViewById(R.id.Dialog_RightBtn) as TextView
            val message = dialog.findViewById(R.id.Alert_Message) as TextView
            val title = dialog.findViewById(R.id.Alert_Title) as TextView
            title.text=remoteConfig.getString("delete","configns:firebase")
            message.text = remoteConfig.getString("delete_this_event","configns:firebase")
            btnRight.text = remoteConfig.getString("yes","configns:firebase")
            btnLeft.text=remoteConfig.getString("no","configns:firebase")


            val confirmLayout = dialog.findViewById(R.id.ConfirmLayout) as LinearLayout

            val cancelLayout = dialog.findViewById(R.id.CancelLayout) as LinearLayout

            // The listeners go on the surrounding layouts rather than the button TextViews, so the
            // whole layout area responds to taps.
            confirmLayout.setOnClickListener(ConfirmClickListener(activity, dialog))
            cancelLayout.setOnClickListener(CancelClickListener(dialog))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
