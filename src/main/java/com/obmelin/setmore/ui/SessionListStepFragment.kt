/*
 * Base for the list steps. Each one loads its items per view, filters them by the search box and
 * hands a tapped item to the subclass. onViewCreated fills `all` from load(). `shown` is the
 * filtered subset and the same list object the adapter was built on, so show() refills it in place
 * and notifies the adapter instead of replacing it. A tap calls pick(), sets "dataNotSaved" in the
 * host's intent and asks the host to move "right". The host activity must implement
 * SessionStepListener.
 */
package com.obmelin.setmore.ui

import adapters.TwoLineAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.SessionStepListener
import com.obmelin.setmore.R

/**
 * A list step of the class-session booking (class, staff, time): the rows that match the search,
 * and a tap that records the pick in the host's intent and moves the host on.
 */
abstract class SessionListStepFragment<T> : Fragment() {

    /**
     * Every item load() returned for the current view, kept across search changes so filtering
     * never reloads.
     */
    private val all = ArrayList<T>()
    /**
     * The rows on screen, which the adapter reads by reference, so this list must be changed in
     * place.
     */
    private val shown = ArrayList<T>()

    /**
     * Evaluated on each use; the cast throws if the activity does not implement
     * SessionStepListener.
     */
    protected val host: SessionStepListener get() = requireActivity() as SessionStepListener

    abstract fun load(): List<T>
    abstract fun title(item: T): String
    abstract fun detail(item: T): String
    /** Records the pick in the host's intent. */
    abstract fun pick(item: T)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_staff_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = object : TwoLineAdapter<T>(
            requireContext(), shown, R.layout.select_resource_row, R.id.SelectStaff_Name, R.id.SelectStaff_Email
        ) {
            override fun title(item: T) = this@SessionListStepFragment.title(item)
            override fun detail(item: T) = this@SessionListStepFragment.detail(item)
        }
        // The position indexes `shown`, not `all`, because the rows are the filtered list.
        adapter.setOnItemClickListener { position ->
            pick(shown[position])
            // Marks in the host's intent that a choice was made and not yet saved, before the host
            // moves on.
            requireActivity().intent.putExtra("dataNotSaved", true)
            host.onItemSelected("right")
        }
        val list = view.findViewById<RecyclerView>(R.id.rv_staff)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The filter runs again after every edit of the search text.
        view.findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = show(s.toString(), adapter)
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view.findViewById<RelativeLayout>(R.id.progress_view).visibility = View.GONE
        // The fields outlive the view, so clearing first keeps a recreated view from listing every
        // item twice.
        all.clear()
        all.addAll(load())
        // An empty query shows every loaded item and sets the empty-state message for that list.
        show("", adapter)
    }

    private fun show(query: String, adapter: RecyclerView.Adapter<*>) {
        shown.clear()
        // A blank query matches everything. Otherwise the trimmed query must appear
        // case-insensitively in the title: " yoga " matches "Morning Yoga". The detail text is
        // never searched.
        shown.addAll(all.filter { query.isBlank() || title(it).contains(query.trim(), true) })
        adapter.notifyDataSetChanged()
        // The empty-state message shows only when no row matches.
        requireView().findViewById<TextView>(R.id.no_staff_error).visibility =
            if (shown.isEmpty()) View.VISIBLE else View.GONE
    }
}
