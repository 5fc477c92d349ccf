/*
 * Shows the chosen class session's title, length, cost and seat count, all read from extras of the
 * host activity's intent. The back and next buttons pass "left" and "right" to the host's
 * SessionStepListener. The details are read again whenever the fragment is shown after being
 * hidden, so extras written by other steps in the meantime appear.
 */
package com.obmelin.setmore.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import callbacks.SessionStepListener
import com.obmelin.setmore.R
import format.Formatter

/** The class-session booking's details step: the picked class, its length, cost and seats. */
class SessionDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_session_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host activity does not implement
        // SessionStepListener.
        val host = requireActivity() as SessionStepListener
        view.findViewById<Button>(R.id.session_step_back).setOnClickListener { host.onDetailSelected("left") }
        view.findViewById<Button>(R.id.session_step_next).setOnClickListener { host.onDetailSelected("right") }
        showDetails()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view is null before onCreateView and after the view is destroyed, and showDetails
        // calls requireView, which throws in that case.
        if (!hidden && view != null) showDetails()
    }

    private fun showDetails() {
        val intent = requireActivity().intent
        val view = requireView()
        // Missing string extras show as empty text. A missing cost shows as the formatted 0f, and
        // missing seats as "0 seats".
        view.findViewById<TextView>(R.id.session_step_title).text = intent.getStringExtra("title") ?: ""
        view.findViewById<TextView>(R.id.session_step_class).text = intent.getStringExtra("classDurationString") ?: ""
        view.findViewById<TextView>(R.id.session_step_staff).text = Formatter().formatCost(intent.getFloatExtra("cost", 0f))
        view.findViewById<TextView>(R.id.session_step_time).text = "${intent.getIntExtra("slot", 0)} seats"
    }
}
