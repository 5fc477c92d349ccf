package contract;

/**
 * Saves a booking policy that a LeadTimeView screen edits.
 */
public interface LeadTimePresenter {

    void saveLeadTime();

    void updateBranding();

    void saveBooking();

    void submit();

    void saveLeadtimes(LeadTimeView view);
}
