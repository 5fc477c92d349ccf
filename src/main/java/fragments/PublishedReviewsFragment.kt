/*
 * Fills the Published tab from ReviewLists.approvedReviews, showing an empty tab while that is
 * null.
 */
package fragments

import com.braledor.library.jdo.CustomerReviewJDO
import com.obmelin.setmore.ui.CustomerReviewListActivity

/** The review list's Published tab. */
class PublishedReviewsFragment : ReviewsFragment() {

    override fun reviews(): List<CustomerReviewJDO> = CustomerReviewListActivity.ReviewLists.approvedReviews ?: emptyList()
}
