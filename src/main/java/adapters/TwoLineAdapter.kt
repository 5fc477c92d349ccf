/*
 * Subclasses supply only the title and detail text for each item. This base inflates rowLayout,
 * fills the two views found by titleId and detailId, and wires the tap. The list is held by
 * reference, so the owner's refills show once it notifies the adapter. itemAt is open for
 * subclasses that map positions differently.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of rows that each show a title and a detail line, over a list the screen owns and
 * refills; a tap reports the row's position.
 */
abstract class TwoLineAdapter<T>(
    context: Context,
    private val items: List<T>,
    private val rowLayout: Int,
    private val titleId: Int,
    private val detailId: Int
) : RecyclerView.Adapter<TwoLineAdapter.Row>() {

    private val inflater = LayoutInflater.from(context)
    private var onItemClick: ((Int) -> Unit)? = null

    class Row(view: View) : RecyclerView.ViewHolder(view)

    abstract fun title(item: T): String
    abstract fun detail(item: T): String

    open fun itemAt(position: Int): T = items[position]

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(inflater.inflate(rowLayout, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = itemAt(position)
        // With ?. a layout lacking this id just leaves that line unset instead of throwing.
        holder.itemView.findViewById<TextView>(titleId)?.text = title(item)
        holder.itemView.findViewById<TextView>(detailId)?.text = detail(item)
        holder.itemView.setOnClickListener {
            // Read at tap time rather than captured at bind, so it stays right after moves;
            // NO_POSITION means the row is leaving the list, and the tap is ignored.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClick?.invoke(at)
        }
    }
}
