/*
 * Binds time-off entries to rows showing a title, a date range and a delete control. Dates are
 * formatted with the helper that applies the company time zone, fetched again on each bind. Two
 * optional listeners, set after construction, receive row taps and delete taps separately, each
 * with the row's current position. When a listener is not set, its taps are ignored.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.TimeOffItemListener
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.R
import helper.withCompanyTimeZoneFormat
import listener.OnItemClickListener
import java.util.Date

/**
 * Rows of a staff member's time-off list: title, start and end (company time zone), and a
 * delete button.
 */
class TimeOffAdapter(
    private val context: Context,
    private val timeOffs: List<CustomEventJDO>,
) : RecyclerView.Adapter<TimeOffAdapter.Holder>() {

    private var itemClickListener: OnItemClickListener? = null
    private var timeOffItemListener: TimeOffItemListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun setTimeOffItemListener(listener: TimeOffItemListener) {
        timeOffItemListener = listener
    }

    /**
     * Looks up its three views once per row, so binding needs no further lookups.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.timeoff_title)
        val dates: TextView = view.findViewById(R.id.timeoff_dates)
        val delete: TextView = view.findViewById(R.id.timeoff_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.time_off_list_item, parent, false))

    override fun getItemCount(): Int = timeOffs.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val timeOff = timeOffs[position]
        // Formatting follows the company's time zone rather than the device's.
        val formats = withCompanyTimeZoneFormat(context)
        holder.title.text = timeOff.title
        // Start and end are epoch milliseconds; both use the same date format and are joined by "
        // - ".
        holder.dates.text = formats.dateFormat.format(Date(timeOff.startTime)) + " - " + formats.dateFormat.format(Date(timeOff.endTime))
        // Positions are read at tap time, so they follow later inserts and removals.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition) }
        holder.delete.setOnClickListener { timeOffItemListener?.onDeleteClick(holder.adapterPosition) }
    }
}
