package adapters;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import adapter.LocationListAdapter;

/**
 * Rows of the phone-book import list: each contact's name ("resourceName"), checked when its
 * "resourceSelected" flag is set. The adapter follows the list it was made with.
 */
public class ContactsListAdapter extends LocationListAdapter {

    public ContactsListAdapter(Context context, List<HashMap<String, Object>> contacts) {
        super(context, contacts, android.R.layout.simple_list_item_multiple_choice, "resourceName", "resourceSelected");
    }
}
