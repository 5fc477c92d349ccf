/*
 * Fills the Pending tab from ReviewLists.pendingReviews, showing an empty tab while that is null.
 */
package fragments

import com.braledor.library.jdo.CustomerReviewJDO
import com.obmelin.setmore.ui.CustomerReviewListActivity

/** The review list's Pending tab. */
class PendingReviewsFragment : ReviewsFragment() {

    override fun reviews(): List<CustomerReviewJDO> = CustomerReviewListActivity.ReviewLists.pendingReviews ?: emptyList()
}
