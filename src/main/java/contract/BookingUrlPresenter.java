package contract;

/**
 * Saves the booking page URL that the screen edits.
 */
public interface BookingUrlPresenter {

    void callUpdateBookingUrlApi();
}
