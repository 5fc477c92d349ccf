package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the phone-book import list: each contact's name ("resourceName"), checked when its
 * "resourceSelected" flag is set. The adapter follows the list it was made with.
 */
public class ContactsListAdapter extends BaseAdapter {

    private final Context context;
    private final List<HashMap<String, Object>> contacts;

    public ContactsListAdapter(Context context, List<HashMap<String, Object>> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        HashMap<String, Object> contact = getItem(position);
        row.setText(String.valueOf(contact.get("resourceName")));
        row.setChecked(Boolean.TRUE.equals(contact.get("resourceSelected")));
        return row;
    }
}
