/*
 * Shows the picks kept as extras on the host activity's intent, and hands taps on the class,
 * staff, time and back controls to the host as step names. Next builds a CustomEventJDO from the
 * same extras and posts it as JSON on a background thread. Back on the UI thread, a failed post
 * shows a failure dialog. Otherwise the returned event, or the sent one, is stored through
 * AppointmentRepository, "dataNotSaved" is cleared and the host is told the flow ended.
 */
package com.obmelin.setmore.customevent.session.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import callbacks.SessionStepListener
import com.braledor.library.jdo.CustomEventJDO
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.R
import com.obmelin.setmore.util.CustomHttpClient
import com.obmelin.setmore.util.GlobalVariables
import data.AppointmentRepository
import utils.DateFormats
import kotlin.concurrent.thread

/**
 * The class-session booking's overview: the picked class, staff and time, each of which opens its
 * step again; saving books the session on the server, keeps it on the device and leaves the flow.
 */
class SessionOverviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_session_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity has to implement SessionStepListener, or this cast throws.
        val host = requireActivity() as SessionStepListener
        view.findViewById<TextView>(R.id.session_step_class).setOnClickListener { host.onStepChosen("CLASS") }
        view.findViewById<TextView>(R.id.session_step_staff).setOnClickListener { host.onStepChosen("STAFF") }
        view.findViewById<TextView>(R.id.session_step_time).setOnClickListener { host.onStepChosen("TIME") }
        view.findViewById<Button>(R.id.session_step_back).setOnClickListener { host.onStepChosen("BACK") }
        view.findViewById<Button>(R.id.session_step_next).setOnClickListener { save() }
        showPicks()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The host hides and shows this fragment rather than rebuilding it, so the picks are read
        // again because other steps may have changed the extras. The view check covers a call that
        // arrives before the view exists.
        if (!hidden && view != null) showPicks()
    }

    private fun showPicks() {
        val intent = requireActivity().intent
        val view = requireView()
        view.findViewById<TextView>(R.id.session_step_title).text = intent.getStringExtra("title") ?: ""
        view.findViewById<TextView>(R.id.session_step_class).text = intent.getStringExtra("classDurationString") ?: ""
        view.findViewById<TextView>(R.id.session_step_staff).text = intent.getStringExtra("staffName") ?: ""
        // 0 is the default for a missing extra, so an unpicked time stays blank instead of being
        // formatted as the epoch.
        val start = intent.getLongExtra("startTime", 0L)
        view.findViewById<TextView>(R.id.session_step_time).text =
            if (start == 0L) "" else DateFormats.dateFormat.format(start) + " " + DateFormats.timeFormat.format(start)
    }

    /** The session as the picks make it. */
    private fun session(): CustomEventJDO {
        val intent = requireActivity().intent
        val event = CustomEventJDO()
        event.title = intent.getStringExtra("title")
        event.startTime = intent.getLongExtra("startTime", 0L)
        // The end is the start plus the duration in minutes. "45" adds 45 × 60,000 = 2,700,000 ms,
        // and a missing or non-numeric duration falls back to 30 minutes.
        event.endTime = event.startTime + (intent.getStringExtra("classDuration")?.toLongOrNull() ?: 30L) * 60_000L
        // A missing class or staff key is sent as a one-element list holding an empty string.
        event.service = arrayListOf(intent.getStringExtra("classKey") ?: "")
        event.provider = arrayListOf(intent.getStringExtra("staffKey") ?: "")
        event.maxSeats = intent.getIntExtra("slot", 0)
        event.cost = intent.getFloatExtra("cost", 0f)
        event.type = "session"
        return event
    }

    private fun save() {
        // The activity is taken before the thread starts, so the worker never calls
        // requireActivity after the fragment is detached.
        val activity = requireActivity()
        val event = session()
        thread {
            val response = try {
                CustomHttpClient.executeHttpPost(
                    GlobalVariables.createAppointmentURL(activity),
                    ObjectMapper().writeValueAsString(event),
                    CustomHttpClient.HTTP_CONTENTTYPE_JSON
                )
            } catch (e: java.io.IOException) {
                // An IOException during the post becomes a null response, which leads to the
                // failure dialog below.
                null
            }
            activity.runOnUiThread {
                if (response == null) {
                    dialogs.DialogHelper().showStatusDialog("The session could not be saved.", "failure", activity, "")
                } else {
                    val saved = try {
                        // If the reply can't be read as an event, the event that was sent is kept
                        // instead.
                        ObjectMapper().readValue(response, CustomEventJDO::class.java)
                    } catch (e: java.io.IOException) {
                        event
                    }
                    // A reply whose id is empty is replaced by the sent event before it is stored
                    // locally.
                    AppointmentRepository(activity).saveEvents(listOf(if (saved.id.isEmpty()) event else saved))
                    activity.intent.putExtra("dataNotSaved", false)
                    (activity as SessionStepListener).onFlowFinished(false, false)
                }
            }
        }
    }
}
