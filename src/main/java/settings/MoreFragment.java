/*
 * Lists six screens by name in a plain white list view, and tapping a row starts the activity at
 * the same position in a parallel array. Names and screens are matched only by index, so the two
 * arrays must keep the same length and order.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obmelin.setmore.ui.CategoriesActivity;
import com.obmelin.setmore.ui.FeedbackActivity;
import com.obmelin.setmore.ui.NotificationActivity;
import com.obmelin.setmore.ui.ServiceActivityNew;
import com.obmelin.setmore.ui.SettingsActivity;
import com.obmelin.setmore.ui.StaffActivity;

/**
 * The home screen's more tab: the app's other screens, one row each.
 */
public class MoreFragment extends Fragment {

	private static final String[] NAMES = {"Staff", "Services", "Categories", "Notifications", "Settings", "Feedback"};
	/**
	 * Same order as NAMES: for example, position 1, "Services", starts ServiceActivityNew.
	 */
	private static final Class<?>[] SCREENS = {StaffActivity.class, ServiceActivityNew.class, CategoriesActivity.class,
			NotificationActivity.class, SettingsActivity.class, FeedbackActivity.class};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(inflater.getContext());
		list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, NAMES));
		// The tapped row's position picks the class, and getActivity() supplies the context for
		// the intent.
		list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getActivity(), SCREENS[position])));
		list.setBackgroundColor(0xFFFFFFFF);
		return list;
	}
}
