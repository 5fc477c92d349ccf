/*
 * Shows an event opened with a key extra and lets the user delete it. onCreate reads the stored
 * time zone into both event calendars and builds the presenter. It then launches the detail loader
 * on the main dispatcher and records an analytics event chosen by customEvent.source. Coroutines
 * run under a SupervisorJob that onDestroy cancels, so work launched here stops with the activity.
 * Deletion runs from showDeleteDialog to onDeleteConfirmed, which asks the presenter to delete
 * only when the network is available. Messages and statuses arrive as remote config keys and are
 * looked up before display.
 */
package com.obmelin.setmore.customevent.appointment.ui

import com.obmelin.setmore.customevent.appointment.contract.EventDetailView
import com.obmelin.setmore.customevent.appointment.presenter.EventPresenter
import listeners.DismissDialogListener
import config.RemoteConfigHolder
import base.BaseActivity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import dialogs.DialogHelper
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import analytics.AnalyticsTracker
import clicks.BackClickListener
import listeners.ActivityClickListener

class ExternalEventActivity : BaseActivity(), EventDetailView, CoroutineScope {

    private val tag = "EventActivity"

    /**
     * Starts as an empty object. onCreate reads its source to choose the analytics event.
     */
    private var customEvent: CustomEventJDO = CustomEventJDO()
    private var contact: ContactJDO = ContactJDO()

    private val eventStartCalendar = Calendar.getInstance()
    private val eventEndCalendar = Calendar.getInstance()
    /**
     * Comes from the key extra and stays empty when the activity opens without one.
     * onDeleteConfirmed passes it to the presenter.
     */
    private var eventKey: String = ""

    private lateinit var preference: SharedPreferences
    private lateinit var presenter: EventPresenter

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the others, and
     * Dispatchers.Main runs launched blocks on the UI thread.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext =
        job + Dispatchers.Main

    lateinit var context: Context

    val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    lateinit var lTimeZoneObj: TimeZone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event)
        context = this
        preference = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE)
        presenter = EventPresenter(this, this)
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, including the empty
        // default used when no timeZone is stored.
        lTimeZoneObj = TimeZone.getTimeZone(preference.getString("timeZone", ""))
        eventStartCalendar.setTimeZone(lTimeZoneObj)
        eventEndCalendar.setTimeZone(lTimeZoneObj)
        val intent = intent

        if (intent.hasExtra("key")) {
            // The !! throws if the key extra is present but is null or not a string.
            eventKey = intent.getStringExtra("key")!!
            // EventDetailsLoader is built inside a coroutine that belongs to job, so onDestroy
            // cancels it with the activity.
            launch(Dispatchers.Main) { EventDetailsLoader(eventContext = context as ExternalEventActivity) }

            // Any source other than google, including an empty one, is tracked under the Office365
            // event name.
            if (customEvent.source == "google") {
                AnalyticsTracker().track(
                    this@ExternalEventActivity,
                    "",
                    "",
                    "Show_GoogleEvent_Details"
                )
            } else {
                AnalyticsTracker().track(
                    this@ExternalEventActivity,
                    "",
                    "",
                    "Show_Office365_Details"
                )
            }
        }

        findViewById<TextView>(R.id.linkViewEventCrossOut).setOnClickListener(
            ActivityClickListener(this@ExternalEventActivity, 2)
        )

        findViewById<AppCompatImageView>(R.id.imageViewEventDetailBack).setOnClickListener(
            BackClickListener(
                this@ExternalEventActivity, 3
            )
        )

    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * The back key is consumed and handed to DialogHelper.closeScreen. All other keys keep their
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper().closeScreen(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Builds a centred dialog with no title. Neither an outside touch nor the back key closes it,
     * so only its two buttons can. All texts are looked up in the given activity's remote config.
     * Any exception while building the dialog is swallowed, and then no dialog appears.
     */
    fun showDeleteDialog(eventDetailActivity: ExternalEventActivity) {
        try {
            val deleteDialog = Dialog(eventDetailActivity, R.style.DialogTheme)
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            deleteDialog.setContentView(R.layout.app_delete_event)
            deleteDialog.setCanceledOnTouchOutside(false)
            deleteDialog.setCancelable(false)
            val window = deleteDialog.window!!
            window.setGravity(Gravity.CENTER)
            val viewTextCancel = deleteDialog.findViewById<TextView>(R.id.textViewCancel)
            val viewTextDelete = deleteDialog.findViewById<TextView>(R.id.textViewDelete)
            val viewTextTitle = deleteDialog.findViewById<TextView>(R.id.textViewTitle)


            deleteDialog.findViewById<TextView>(R.id.textViewHeading)
                .setText(eventDetailActivity.remoteConfig.getString("delete"))
            viewTextTitle.setText(eventDetailActivity.remoteConfig.getString("delete_this_event"))
            viewTextDelete.setText(eventDetailActivity.remoteConfig.getString("yes"))
            viewTextCancel.setText(eventDetailActivity.remoteConfig.getString("no"))

            val layoutCancel = deleteDialog.findViewById<LinearLayout>(R.id.linlaCancel)
            val layoutDelete = deleteDialog.findViewById<LinearLayout>(R.id.linlaDelete)
            layoutCancel.setOnClickListener(SavePolicyAndExitListener(deleteDialog, eventDetailActivity, 1))
            layoutDelete.setOnClickListener(
                DismissDialogListener(deleteDialog, 2)
            )

            deleteDialog.show()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Dismisses the dialog first. When the network is available it deletes the event through the
     * presenter using the activity's eventKey; otherwise it reports no_network as a failure
     * status. Every field used is read from the passed activity rather than from this.
     */
    fun onDeleteConfirmed(cancelDialog: Dialog, eventDetailActivity: ExternalEventActivity) {
        cancelDialog.dismiss()

        if (eventDetailActivity.isNetworkAvailable) {
            eventDetailActivity.presenter.deleteEvent(eventDetailActivity.eventKey)
        } else {
            eventDetailActivity.showStatus("no_network", "failure", "")

        }
    }

    /**
     * pContent is a remote config key, and the looked-up string is what gets shown.
     */
    override fun showMessage(pContent: String) {
        super.showMessage(remoteConfig.getString(pContent))
    }

    /**
     * Only message is looked up, for example no_network. status and detail pass through unchanged.
     */
    override fun showStatus(message: String, status: String, detail: String) {
        super.showStatus(remoteConfig.getString(message), status, detail)
    }
}
