/*
 * Lists email ids from key-value maps with a tick on each entry flagged as selected. A tapped
 * row's position goes to a function listener that is set after construction.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmelin.setmore.R

/**
 * Rows of e-mail ids ("emailId") with a tick on the one whose "selected" flag is set; a tap hands
 * the row's position to the click listener.
 */
class UserIdAdapter(
    private val context: Context,
    private val items: List<HashMap<String, Any>>
) : RecyclerView.Adapter<UserIdAdapter.Holder>() {

    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val email: TextView = view.findViewById(R.id.user_id_email)
        val tick: ImageView = view.findViewById(R.id.user_id_selected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.user_id_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A missing "emailId" shows "null", since toString on a null value gives that text.
        holder.email.text = item["emailId"].toString()
        // Only a Boolean true shows the tick; INVISIBLE rather than GONE keeps the tick's space,
        // so the emails stay aligned.
        holder.tick.visibility = if (item["selected"] == true) View.VISIBLE else View.INVISIBLE
        // The position is read from the binding adapter at tap time, not fixed at bind.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
