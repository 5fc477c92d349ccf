package contract;

import com.braledor.library.jdo.StaffCalendarSyncInfoJDO;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * The staff detail screen as presentation.StaffDetailPresenter reports to it.
 */
public interface StaffDetailView {

    /** Shows the staff member's booking URL, or fetches it when none is kept. */
    void refreshBookingUrl();

    void showCalendarSync(StaffCalendarSyncInfoJDO calendarSyncInfo);

    /** The server's reply to turning off the calendar sync name ("google", "office365", "outlook"). */
    void onSyncResponse(JsonNode response, String name);

    /** The working days as the digits '0' (Sunday) to '6' (Saturday). */
    void showWeekdays(String weekDays);

    void showServicesCount(int servicesWithPriceCount, int totalServices);

    void hideLoading();

    void showAlert(String message);

    void showMessage(String message, String status, String from);
}
