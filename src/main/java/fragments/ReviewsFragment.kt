package fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.braledor.library.jdo.CustomerReviewJDO
import com.obmelin.setmore.ui.CustomerReviewDetailActivity

/**
 * One tab of the review list: the reviews of one status, each row the customer's name and
 * rating; a tap opens the review.
 */
abstract class ReviewsFragment : Fragment() {

    abstract fun reviews(): List<CustomerReviewJDO>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val reviews = reviews()
        val list = ListView(requireContext())
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            reviews.map { "${it.customerName}  ${it.customerRating}/5" })
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(requireContext(), CustomerReviewDetailActivity::class.java)
                .putExtra("customer_review_jdo", reviews[position]))
        }
        return list
    }
}
