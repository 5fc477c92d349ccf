package callbacks;

import java.util.HashMap;
import java.util.List;

/**
 * The phone-book import screen as its importer drives it: the contacts read from the phone, the
 * staff already kept, the list's redraw and the progress message while the import runs.
 */
public interface AttendeeSelectionCallback {

    /** Every contact read from the phone (each a map: resourceName, contactId, resourceSelected). */
    void setAllContacts(List<HashMap<String, Object>> contacts);

    /** The contacts the list shows. */
    void setFilteredContacts(List<HashMap<String, Object>> contacts);

    /** How many staff are kept already (they count toward the plan's limit). */
    void setExistingCount(int existingCount);

    void clearSearchText();

    void refreshContactList();

    void notifyContactsChanged();

    /** Whether nothing is picked (the save button is hidden). */
    boolean isSaveHidden();

    void setSaveVisible(Boolean visible);

    void showMessage(String message);

    void dismissDialog();
}
