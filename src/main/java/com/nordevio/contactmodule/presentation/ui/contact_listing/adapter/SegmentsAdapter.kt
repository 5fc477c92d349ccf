/*
 * Shows at most three schedule segments as titled cells. Clicks go to a SegmentAdapterListener,
 * along with a flag saying whether the list holds more than three.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.contactmodule.databinding.CellSegmentsBinding
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType

class SegmentsAdapter(
    private val list: ArrayList<ScheduleType>?,
    private val listener: SegmentAdapterListener
) : RecyclerView.Adapter<SegmentsAdapter.SegmentViewHolder>() {

    /**
     * The ArrayList given to the constructor is itself emptied and refilled, and then all cells
     * are redrawn.
     */
    fun addData(newList: List<ScheduleType>) {
        this.list?.clear()
        this.list?.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        val binding =
            CellSegmentsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SegmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        val scheduleType = list?.getOrNull(position)
        holder.bind(scheduleType, position)
    }

    /**
     * With five segments this returns 3, with two it returns 2, and with a null or empty list it
     * returns 0.
     */
    override fun getItemCount(): Int {
        // At most three segments are shown
        return if (list.isNullOrEmpty()) 0 else if (list.size >= 3) 3 else list.size

    }

    inner class SegmentViewHolder(private val view: CellSegmentsBinding) :
        RecyclerView.ViewHolder(view.root) {

        fun bind(scheduleType: ScheduleType?, position: Int) {
            view.tvSegmentTitle.text = scheduleType?.title
            if(position == 0) {
                // The flag is sent only when the first cell is bound and counts the whole list, so
                // four items give true and three give false.
                listener.onShowMore((list?.size ?: 0) > 3)
            }
            itemView.setOnClickListener {
                // The position passed is the one captured when this cell was bound.
                listener.onItemClick(scheduleType, position)
            }
        }
    }

}
