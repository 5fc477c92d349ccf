/*
 * Fills the Hidden tab from ReviewLists.hiddenReviews, showing an empty tab while that is null.
 */
package fragments

import com.braledor.library.jdo.CustomerReviewJDO
import com.obmelin.setmore.ui.CustomerReviewListActivity

/** The review list's Hidden tab. */
class HiddenReviewsFragment : ReviewsFragment() {

    override fun reviews(): List<CustomerReviewJDO> = CustomerReviewListActivity.ReviewLists.hiddenReviews ?: emptyList()
}
