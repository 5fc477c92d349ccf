package contract;

import com.braledor.library.jdo.CompanyJDO;

/**
 * The booking page URL screen as its presenter sees it.
 */
public interface BookingUrlView {

    /** Whether the typed subdomain may be saved now. */
    boolean isSaveEnabled();

    /** The company with the typed URL set, as the update sends it. */
    CompanyJDO applyUrlToCompany();

    void showUpdatingDialog();

    void dismissProgressDialog();

    /** The server's answer: whether the URL was free and is now the company's, and its message. */
    void onUrlAvailabilityChecked(boolean available, String message);
}
