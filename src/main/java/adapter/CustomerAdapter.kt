/*
 * Shows one row per attendee with the full name. A row tap and a delete-icon tap go to the same
 * callback, which receives the tapped view, so it can tell the two apart, and the row's position.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.braledor.library.jdo.CustomerContactJDO
import com.obmelin.setmore.R
import listener.AttendeeSelectionCallback

/** A class session's attendees: the name, and a delete icon; taps go to [callback]. */
class CustomerAdapter(
    private val context: Context,
    private val customers: List<CustomerContactJDO>,
    private val callback: AttendeeSelectionCallback
) : BaseAdapter() {

    override fun getCount() = customers.size

    override fun getItem(position: Int): Any = customers[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.session_attendee_row, parent, false)
        val customer = customers[position]
        row.findViewById<TextView>(R.id.attendee_name).text =
            "${customer.firstName ?: ""} ${customer.lastName ?: ""}".trim()
        // position is fixed when the row is bound; both listeners are replaced on every bind, so a
        // recycled row never reports its old position.
        row.setOnClickListener { callback.onAttendeeClicked(it, position) }
        row.findViewById<View>(R.id.iv_delete).setOnClickListener { callback.onAttendeeClicked(it, position) }
        return row
    }
}
