/*
 * Builds the tab's view in code as a single ListView of text rows, filled once in onCreateView by
 * reading the local resource table on the calling thread.
 */
package customers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obmelin.setmore.database.ResourceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen's customers tab: the company's customers from the database, by name and email.
 */
public class CustomersFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(inflater.getContext());
		List<String> lines = new ArrayList<>();
		for (HashMap<String, Object> customer : new ResourceTable(inflater.getContext()).getAllResourceByType("Customer")) {
			Object name = customer.get("resourceName"), email = customer.get("resourceEmail");
			// A missing name shows as empty, and a null or empty email adds no second line, so
			// name "Ann" with email "" gives just "Ann".
			lines.add((name == null ? "" : name) + (email == null || "".equals(email) ? "" : "\n" + email));
		}
		// An empty table yields one placeholder row instead of a blank list.
		if (lines.isEmpty()) lines.add("No customers");
		list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines));
		list.setBackgroundColor(0xFFFFFFFF);
		return list;
	}
}
