/*
 * Shows a filtered view of a customer list that the adapter holds without copying: refill rebuilds
 * shown from that list and the current query on each notifyDataSetChanged, so changes the caller
 * makes to the list appear on the next notify. The Filter only normalises the typed text;
 * publishResults stores it as the query, refills the rows and tells the listener whether any
 * remain.
 */
package com.obmelin.setmore.customevent.session.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import com.braledor.library.jdo.CustomerContactJDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


/**
 * The attendee picker's customer rows, checked when picked. The filter keeps the customers whose
 * name, email or phone holds the text and tells the listener whether any matched.
 */
public class CustomerAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final List<CustomerContactJDO> customers;
    private final AttendeeListListener listener;
    /**
     * The rows on screen; positions in every adapter method index this list, not customers.
     */
    private final List<CustomerContactJDO> shown = new ArrayList<>();
    /**
     * Trimmed, lower-cased search text; empty shows every customer.
     */
    private String query = "";

    @SuppressWarnings("unchecked")
    public CustomerAdapter(Context context, List customers, AttendeeListListener listener) {
        this.context = context;
        // The raw list is cast unchecked; its elements must be CustomerContactJDO.
        this.customers = (List<CustomerContactJDO>) customers;
        this.listener = listener;
        refill();
    }

    private void refill() {
        shown.clear();
        for (CustomerContactJDO customer : customers) {
            // The name is matched as "first last", so "ann smi" matches across both parts; the
            // phone is compared as stored, not lower-cased.
            String name = (text(customer.getFirstName()) + " " + text(customer.getLastName())).toLowerCase(Locale.ROOT);
            if (query.isEmpty() || name.contains(query) || text(customer.getLoginId()).toLowerCase(Locale.ROOT).contains(query)
                    || text(customer.getMobileNo()).contains(query))
                shown.add(customer);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refilled before the base call so getCount and getItem see the new rows.
        refill();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public CustomerContactJDO getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the filtered position, so it changes whenever the filter does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row; the inflated multiple-choice layout is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        CustomerContactJDO customer = getItem(position);
        String email = text(customer.getLoginId());
        // Trimmed so a missing last name leaves no trailing space; the email goes on a second line
        // only when present.
        row.setText((text(customer.getFirstName()) + " " + text(customer.getLastName())).trim() + (email.isEmpty() ? "" : "\n" + email));
        // The check mark follows the customer's own selected flag.
        row.setChecked(customer.isSelected());
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint becomes "", which shows everyone.
                results.values = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                query = (String) results.values;
                notifyDataSetChanged();
                // Reported after the refill, so the flag matches the rows now shown.
                listener.onResultsLoaded(!shown.isEmpty());
            }
        };
    }
}
