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
 * A checked list of the kept services or classes for teleport video meetings: the stored choice is
 * the screen's baseline, and every tap tells the listener the new choice.
 */
abstract class TeleportChoiceFragment(private val givenListener: ServiceClassSelectionListener?) : Fragment() {

    /** Key, title and whether teleport is on, for each item. */
    protected abstract fun loadItems(): List<Triple<String, String, Boolean>>

    protected abstract fun setOriginal(view: ManageClassServiceForTeleportView, selected: ArrayList<String>, unselected: ArrayList<String>)

    protected abstract fun report(listener: ServiceClassSelectionListener, selected: ArrayList<String>, unselected: ArrayList<String>, total: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val items = loadItems()
        val list = ListView(requireContext())
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, items.map { it.second })
        items.forEachIndexed { i, item -> list.setItemChecked(i, item.third) }
        val (selected, unselected) = split(items) { items[it].third }
        (activity as? ManageClassServiceForTeleportView)?.let { setOriginal(it, ArrayList(selected), ArrayList(unselected)) }
        listener()?.let { report(it, selected, unselected, items.size) }
        list.setOnItemClickListener { _, _, _, _ ->
            val (now, notNow) = split(items) { list.isItemChecked(it) }
            listener()?.let { report(it, now, notNow, items.size) }
        }
        return list
    }

    private fun listener() = givenListener ?: activity as? ServiceClassSelectionListener

    private fun split(items: List<Triple<String, String, Boolean>>, checked: (Int) -> Boolean): Pair<ArrayList<String>, ArrayList<String>> {
        val selected = ArrayList<String>()
        val unselected = ArrayList<String>()
        items.indices.forEach { if (checked(it)) selected.add(items[it].first) else unselected.add(items[it].first) }
        return Pair(selected, unselected)
    }
}

/** The kept services; the teleport choice of services is kept in "teleportServiceKeys". */
class ServiceSelectionFragment(listener: ServiceClassSelectionListener? = null) : TeleportChoiceFragment(listener) {
    override fun loadItems(): List<Triple<String, String, Boolean>> {
        val chosen = requireContext().getSharedPreferences("com.obmelin.setmore", android.content.Context.MODE_PRIVATE)
            .getStringSet("teleportServiceKeys", emptySet())!!
        return (ServiceTable(requireContext()).getAllServiceByCategory("all") ?: emptyList()).map {
            val key = it["serviceKey"].toString()
            Triple(key, it["serviceName"].toString(), key in chosen)
        }
    }

    override fun setOriginal(view: ManageClassServiceForTeleportView, selected: ArrayList<String>, unselected: ArrayList<String>) =
        view.setOriginalServiceKeys(selected, unselected)

    override fun report(listener: ServiceClassSelectionListener, selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) =
        listener.onServiceSelectionChanged(selected, unselected, total)
}

/** The kept classes, with their own teleport flag. */
class ClassSelectionFragment(listener: ServiceClassSelectionListener? = null) : TeleportChoiceFragment(listener) {
    override fun loadItems(): List<Triple<String, String, Boolean>> =
        ClassDao(requireContext()).getAll().map { Triple(it.key, it.title, it.isTeleportEnabled == "true") }

    override fun setOriginal(view: ManageClassServiceForTeleportView, selected: ArrayList<String>, unselected: ArrayList<String>) =
        view.setOriginalClassKeys(selected, unselected)

    override fun report(listener: ServiceClassSelectionListener, selected: ArrayList<String>, unselected: ArrayList<String>, total: Int) =
        listener.onClassSelectionChanged(selected, unselected, total)
}
