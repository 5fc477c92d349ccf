package contract;

/**
 * The review detail screen as its presenter sees it.
 */
public interface CustomerReviewView {

    void dismissProgressDialog();

    /** Opens the review list again, to show the review under its new status. */
    void navigateToReviewList();
}
