/*
 * A BaseAdapter over a list of slot maps, each read only at its "starttime" key. The caller sets
 * selectedPosition to choose the one highlighted cell. setSelectedPosition does not redraw
 * anything itself, so the grid shows the new selection only after the caller refreshes it.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obmelin.setmore.R

/**
 * The grid of a day's time slots: each cell shows the slot's "starttime"; the selected one is
 * highlighted.
 */
class TimeSlotAdapter(
    private val context: Context,
    private val slots: ArrayList<HashMap<String, Any>>
) : BaseAdapter() {

    /**
     * -1 matches no position, so no cell is highlighted until a slot is chosen.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getCount(): Int = slots.size

    override fun getItem(position: Int): Any = slots[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.timeslot_row, parent, false)
        val text = view.findViewById<TextView>(R.id.timeslot_tv)
        val background = view.findViewById<LinearLayout>(R.id.svSlot)
        text.text = slots[position]["starttime"].toString()
        val selected = position == selectedPosition
        // Both colours are set on every bind because cells are reused; without the unselected
        // branch a recycled cell would keep the highlight.
        background.setBackgroundColor(ContextCompat.getColor(context,
            if (selected) R.color.quantum_grey200 else R.color.colorPrimary4))
        text.setTextColor(ContextCompat.getColor(context,
            if (selected) R.color.colorPrimary4 else R.color.colorBlack))
        return view
    }
}
