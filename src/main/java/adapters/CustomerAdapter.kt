/*
 * Shows customer rows (name above, email below) through a live filtered view of the screen's list.
 * The filter only stores the trimmed query text, and shown() recomputes the matches from the full
 * list on every call. getItem, itemAt and getItemCount all go through shown(), so every position
 * refers to the filtered list.
 */
package adapters

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.braledor.library.jdo.CustomerContactJDO
import com.obmelin.setmore.R
import listener.OnItemClickListener

/**
 * Customer rows (name, email) over the screen's customer list; the filter keeps the customers
 * whose name, email or phone holds the text.
 */
class CustomerAdapter(context: Context, private val customers: List<CustomerContactJDO>) :
    TwoLineAdapter<CustomerContactJDO>(
        context, customers, R.layout.select_resource_row, R.id.SelectStaff_Name, R.id.SelectStaff_Email
    ), Filterable {

    /**
     * Empty means no filtering; only publishResults changes it.
     */
    private var query = ""

    /**
     * Name and email match ignoring case, while the phone must contain the text exactly; "ann"
     * matches "Ann Lee". Recomputing on each call keeps the count and the rows in step with the
     * current query.
     */
    private fun shown(): List<CustomerContactJDO> =
        if (query.isEmpty()) customers
        else customers.filter {
            "${it.firstName ?: ""} ${it.lastName ?: ""}".contains(query, true) ||
                (it.loginId ?: "").contains(query, true) || (it.mobileNo ?: "").contains(query)
        }

    fun getItem(position: Int): CustomerContactJDO = shown()[position]

    override fun itemAt(position: Int) = getItem(position)

    override fun getItemCount(): Int = shown().size

    override fun title(item: CustomerContactJDO) = "${item.firstName ?: ""} ${item.lastName ?: ""}".trim()
    override fun detail(item: CustomerContactJDO) = item.loginId ?: ""

    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Adapts the interface to the function form; the position it receives is within the
        // filtered list.
        setOnItemClickListener { position: Int -> listener.onItemClick(position) }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // Only the trimmed text is computed here, and the matching happens in shown() when
            // rows are read; a null constraint clears the query.
            results.values = constraint?.toString()?.trim() ?: ""
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Runs on the main thread; notifyDataSetChanged makes the list re-read the count and
            // rows through shown().
            query = results.values as String
            notifyDataSetChanged()
        }
    }
}
