/*
 * A list adapter over integration entries with two row kinds, decided by itemType. "header"
 * entries become section titles that cannot be tapped. The rest become rows with an icon, a name,
 * a description and optional premium and beta tags. The type count and the per-position type let
 * the list reuse a view only for the same kind.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.braledor.library.jdo.IntegrationJdo
import com.obmelin.setmore.R

/**
 * The integrations list: "header" entries are section titles, the others show their thumb icon,
 * name, description and the premium/beta tags.
 */
class IntegrationAdapter(private val context: Context, private val items: List<IntegrationJdo>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): IntegrationJdo = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Must match the number of kinds returned below, or a recycled view of one kind could be
     * handed to the other.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (isHeader(position)) 0 else 1

    /**
     * Headers report as disabled, so the list neither highlights nor clicks them.
     */
    override fun isEnabled(position: Int): Boolean = !isHeader(position)

    /**
     * Exact, case-sensitive comparison; any other value, null included, makes a normal row.
     */
    private fun isHeader(position: Int) = items[position].itemType == "header"

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        if (isHeader(position)) {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.integration_list_header, parent, false)
            view.findViewById<TextView>(R.id.integration_header_title).text = item.name
            return view
        }
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.integration_list_row, parent, false)
        // smallIconUrl is used here as a drawable resource id.
        view.findViewById<ImageView>(R.id.integration_icon).setImageResource(item.smallIconUrl)
        view.findViewById<TextView>(R.id.integration_name).text = item.name
        view.findViewById<TextView>(R.id.integration_description).text = item.listDescription
        // Both tags are set on every bind, so a recycled row does not keep another entry's tags.
        view.findViewById<TextView>(R.id.integration_premium).visibility = if (item.isPremium) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.integration_beta).visibility = if (item.isBeta) View.VISIBLE else View.GONE
        return view
    }
}
