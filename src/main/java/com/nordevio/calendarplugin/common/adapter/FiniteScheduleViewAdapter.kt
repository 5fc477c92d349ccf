/*
 * Feeds a RecyclerView agenda from a mutable list of Event items. Each event's type maps to a
 * numeric view type, onCreateViewHolder turns that code into a matching holder, and each holder is
 * bound with its item and the item before it. setData replaces the list by diffing old against
 * new, while addPastEvents and addFutureEvents grow it at either end and only notify insertions.
 * The all-schedule flag switches schedule items between two layouts and forces a full rebind.
 * setOnItemClickListener must run before the first bind, because binding reads the lateinit
 * listener; if it has not run, the read throws inside the bind's try block and the row is only
 * reported.
 */
package com.nordevio.calendarplugin.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.adapter.viewholders.AllScheduleTypeViewHolder
import com.nordevio.calendarplugin.common.adapter.viewholders.EmptyViewHolder
import com.nordevio.calendarplugin.common.adapter.viewholders.GenericViewHolder
import com.nordevio.calendarplugin.common.adapter.viewholders.HeaderViewHolder
import com.nordevio.calendarplugin.common.adapter.viewholders.PaddingViewHolder
import com.nordevio.calendarplugin.common.adapter.viewholders.ScheduleTypeViewHolder
import com.nordevio.calendarplugin.common.adapter.viewholders.TimelineViewHolder
import com.nordevio.calendarplugin.databinding.AgendaTimelineIndicatorBinding
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType

internal class FiniteScheduleViewAdapter(
    var list: MutableList<Event>,
    showAllSchedule: Boolean,
    private val hidePlusIcon: Boolean,
) : RecyclerView.Adapter<ItemView>() {

    lateinit var itemClickListener: OnItemClickListener

    init {
        // Stable ids let RecyclerView keep views tied to items across updates; the ids come from
        // getItemId.
        setHasStableIds(true)
    }

    var isAllScheduleSelected: Boolean = showAllSchedule
        private set

    /**
     * The id is the event id's hashCode widened to Long, so two ids with equal hashes share one
     * stable id.
     */
    override fun getItemId(position: Int): Long = list[position].id.hashCode().toLong()

    // View type codes match the values returned by getItemViewType
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.section_header, parent, false)
                return HeaderViewHolder(view)
            }

            3 -> {
                val view = inflater.inflate(R.layout.empty_calendar_layout, parent, false)
                return EmptyViewHolder(view)
            }

            5 -> {
                val view = inflater.inflate(R.layout.padding_view, parent, false)
                return PaddingViewHolder(view)
            }

            6 -> {
                val view = inflater.inflate(R.layout.all_schedule_item_layout, parent, false)
                return AllScheduleTypeViewHolder(view)
            }

            2 -> {
                val view = inflater.inflate(R.layout.calendar_item_layout, parent, false)
                return ScheduleTypeViewHolder(view)
            }

            7 -> {
                val view = AgendaTimelineIndicatorBinding.inflate(inflater, parent, false)
                return TimelineViewHolder(view)
            }

            else -> {
                // Any other code gets a progress item layout, including 11, which getItemViewType
                // returns for unknown types and failed lookups.
                val view = inflater.inflate(R.layout.progress_item, parent, false)
                return GenericViewHolder(view)
            }
        }
    }

    fun setData(newList: List<Event>) {
        SentryHelper.addBreadcrumbWithCategory("AgendaView: Update event list")
        // The diff is computed while the old list is still in place, and dispatched only after the
        // swap, so the notifications line up with the new contents.
        val eventDiff = DiffUtil.calculateDiff(EVENT_COMPARATOR(list, newList))
        // A fresh mutable copy lets addPastEvents and addFutureEvents insert later without
        // changing the caller's list.
        list = newList.toMutableList()
        eventDiff.dispatchUpdatesTo(this)
    }

    fun addPastEvents(newList: List<Event>) {
        list.addAll(0, newList)
        // Prepending shifts every existing row down. For example, 3 events put in front of 10
        // notify positions 0 to 2, and the old row 0 moves to 3.
        notifyItemRangeInserted(0, newList.size)
    }

    fun addFutureEvents(newList: List<Event>) {
        list.addAll(newList)
        // The start is computed after addAll. Adding 4 events to 10 gives size 14, so the
        // insertion is reported at 10 with a count of 4.
        notifyItemRangeInserted(list.size - newList.size, newList.size)
    }

    fun getItem(position: Int): Event = list[position]

    fun getEvents(): List<Event> = list

    override fun getItemViewType(position: Int): Int {
        try {
            return when (list[position].type) {
                EventType.HEADER -> 1
                // All schedule-like types share one layout choice: 6 when all-schedule is
                // selected, otherwise 2.
                EventType.EVENT, EventType.APPOINTMENT, EventType.SESSION, EventType.OUTLOOK, EventType.GOOGLE, EventType.SETMORE, EventType.TIMEOFF -> if (isAllScheduleSelected) 6 else 2
                EventType.EMPTY -> 3
                EventType.PADDINGVIEW -> 5
                EventType.TIMELINE -> 7
                else -> 11
            }
        } catch (e: Exception) {
            // An out-of-range position or a failed type lookup ends up here; it is logged, and the
            // method falls through to the fallback code 11.
            SentryHelper.addBreadcrumbWithCategory("position: $position")
            SentryHelper.captureMessageForCalendar("AgendaView - Event render issue", "agenda_view", e)
        }
        return 11
    }

    override fun onBindViewHolder(itemView: ItemView, position: Int) {
        val event = list[position]
        try {
            // Positions 0 and 1 are bound with no previous event; every later position gets the
            // item just before it as lastEvent.
            if (position != 0 && position != 1) {
                if (position < list.size) {
                    itemView.bindView(false, event, list[position - 1], itemClickListener, hidePlusIcon)
                } else {
                    SentryHelper.addBreadcrumbWithCategory("index itemView: ${itemView.itemViewType}, position: $position")
                    SentryHelper.captureMessageForCalendar("AgendaView - Event render issue", "agenda_view")
                }
            } else {
                itemView.bindView(false, event, null, itemClickListener, hidePlusIcon)
            }
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory("index itemView: ${itemView.itemViewType}, position: $position")
            SentryHelper.captureMessageForCalendar("AgendaView - Event render issue", "agenda_view", e)
        }
    }

    override fun getItemCount(): Int = list.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun allScheduleSelected(selected: Boolean) {
        isAllScheduleSelected = selected
        // Every schedule row's view type may change, so the whole list is rebound instead of
        // diffed.
        notifyDataSetChanged()
    }

    /**
     * Returns the position of the first TIMELINE item, or -1 when the list has none.
     */
    fun getTimelineIndex(): Int {
        list.forEachIndexed { index, item ->
            if (item.type == EventType.TIMELINE) {
                return index
            }
        }
        return -1
    }

    /**
     * Items match by id. A matched pair counts as unchanged only when the Event objects are equal;
     * otherwise DiffUtil reports a change for that row.
     */
    class EVENT_COMPARATOR(
        private val oldList: List<Event>,
        private val newList: List<Event>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].id == newList[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]
    }
}
