/*
 * Checked lists, built in code, for choosing which services or classes a video meeting type
 * covers. onCreateView loads (key, title, chosen) triples, ticks the rows, splits the keys into
 * selected and unselected, reports that split once as the baseline and once as a change, then
 * reports a fresh split on every row tap. ServiceSelectionFragment reads its choice from the
 * SharedPreferences set "<type>ServiceKeys", and ClassSelectionFragment from each class's
 * isTeleportEnabled. Both send the baseline to an activity that is a
 * ManageClassServiceForTeleportView, and changes to the given listener or else the activity as
 * ServiceClassSelectionListener. When neither matches, nothing is reported.
 */
package com.obmelin.setmore.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.core.module.listener.ServiceClassSelectionListener
import app.core.module.mvp.contract.ManageClassServiceForTeleportView
import com.obmelin.setmore.database.ServiceTable
import dao.ClassDao

/**
 * A checked list of the kept services, classes or staff for video meetings: the stored choice is
 * the screen's baseline, and every tap tells the screen the new choice.
 */
abstract class TeleportChoiceFragment : Fragment() {

    /** Key, title and whether the item is chosen now, for each item. */
    protected abstract fun loadItems(): List<Triple<String, String, Boolean>>

    /** The stored choice, told once the list is loaded. */
    protected abstract fun baseline(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int)

    /**
     * Receives the current split right after loading and after every tap; total is the number of
     * items.
     */
    protected abstract fun changed(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Items load on the main thread each time the view is created, so a returning view shows
        // the stored choice again.
        val items = loadItems()
        val list = ListView(requireContext())
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, items.map { it.second })
        // Row i of the list is item i, which is what lets split read ticks by index.
        items.forEachIndexed { i, item -> list.setItemChecked(i, item.third) }
        // For items A chosen, B not and C chosen, selected is [A, C] and unselected is [B].
        val (selected, unselected) = split(items) { items[it].third }
        // The baseline gets copies, so a receiver of changed that edits its lists cannot alter the
        // baseline.
        baseline(ArrayList(selected), ArrayList(unselected), items.size)
        changed(selected, unselected, items.size)
        // Each tap recomputes from the list's current ticks, not from the stored flags.
        list.setOnItemClickListener { _, _, _, _ ->
            val (now, notNow) = split(items) { list.isItemChecked(it) }
            changed(now, notNow, items.size)
        }
        return list
    }

    private fun split(items: List<Triple<String, String, Boolean>>, checked: (Int) -> Boolean): Pair<ArrayList<String>, ArrayList<String>> {
        val selected = ArrayList<String>()
        val unselected = ArrayList<String>()
        // Each key lands in exactly one of the two lists, in item order.
        items.indices.forEach { if (checked(it)) selected.add(items[it].first) else unselected.add(items[it].first) }
        return Pair(selected, unselected)
    }
}

/** The kept services; the choice of services for a meeting type is kept in "<type>ServiceKeys". */
open class ServiceSelectionFragment(private val listener: ServiceClassSelectionListener? = null) : TeleportChoiceFragment() {
    /**
     * Subclasses can set another type; "teleport" reads the set "teleportServiceKeys".
     */
    protected open val meetingType = "teleport"

    override fun loadItems(): List<Triple<String, String, Boolean>> {
        // With a non-null default, getStringSet returns emptySet when the key is absent, so the !!
        // holds.
        val chosen = requireContext().getSharedPreferences("com.obmelin.setmore", android.content.Context.MODE_PRIVATE)
            .getStringSet(meetingType + "ServiceKeys", emptySet())!!
        // A null result from the table yields an empty list instead of failing.
        return (ServiceTable(requireContext()).getAllServiceByCategory("all") ?: emptyList()).map {
            val key = it["serviceKey"].toString()
            Triple(key, it["serviceName"].toString(), key in chosen)
        }
    }

    /**
     * Unless the activity is a ManageClassServiceForTeleportView, the baseline is dropped.
     */
    override fun baseline(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (activity as? ManageClassServiceForTeleportView)?.setOriginalServiceKeys(selected, unselected)
    }

    /**
     * The constructor's listener wins over the activity, so the fragment can also report to a
     * non-activity receiver.
     */
    override fun changed(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (listener ?: activity as? ServiceClassSelectionListener)?.onServiceSelectionChanged(selected, unselected, total)
    }
}

/** The kept classes, with their own teleport flag. */
open class ClassSelectionFragment(private val listener: ServiceClassSelectionListener? = null) : TeleportChoiceFragment() {
    /**
     * The flag is compared as text; only the exact string "true" ticks a class.
     */
    override fun loadItems(): List<Triple<String, String, Boolean>> =
        ClassDao(requireContext()).getAll().map { Triple(it.key, it.title, it.isTeleportEnabled == "true") }

    override fun baseline(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (activity as? ManageClassServiceForTeleportView)?.setOriginalClassKeys(selected, unselected)
    }

    override fun changed(selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) {
        (listener ?: activity as? ServiceClassSelectionListener)?.onClassSelectionChanged(selected, unselected, total)
    }
}
