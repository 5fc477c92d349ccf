/*
 * Shows one of two lists in the same views: the appointments of the day picked in SessionManager,
 * read from AppointmentTable, or the messages read from NotificationTable. onCreateView builds the
 * header, the list and a popup container, then calls refreshCalendar. Later, refreshCalendar and
 * showActivity swap the list's adapter and set activityShown, which decides whether a tap opens
 * popupFragment. rows keeps the day's appointments in list order, so a tapped position finds its
 * appointment.
 */
package calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmelin.setmore.database.AppointmentTable;
import com.obmelin.setmore.database.NotificationTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import utils.PreferenceStore;
import utils.SessionManager;

/**
 * The home screen's first tabs: the appointments of the selected day (SessionManager), or, as
 * the activity tab, the notifications of booked, changed and cancelled appointments. A tapped
 * appointment shows its details in the popup until it is dismissed.
 */
public class CalendarFragment extends Fragment {

	public final PopupFragment popupFragment = new PopupFragment();
	private TextView header;
	private ListView list;
	/**
	 * Filled only by refreshCalendar; on the day view, index i here is list position i.
	 */
	private final List<HashMap<String, Object>> rows = new ArrayList<>();
	private boolean activityShown;

	/** The details of one appointment over the list; getPopupController().dismiss() takes it away. */
	public static class PopupFragment extends Fragment {

		/**
		 * Set by the parent's click handler before the popup is added, and read only when its view
		 * is created.
		 */
		private String details = "";

		public PopupFragment getPopupController() {
			return this;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(inflater.getContext());
			text.setText(details);
			text.setBackgroundColor(0xFFFFFFFF);
			text.setOnClickListener(v -> dismiss());
			return text;
		}

		/** Removes the popup when it shows. */
		public void dismiss() {
			// getParentFragmentManager throws when the fragment is not attached, so a popup that
			// is not showing is left alone.
			if (isAdded())
				getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		FrameLayout root = new FrameLayout(context);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		header = new TextView(context);
		list = new ListView(context);
		column.addView(header);
		column.addView(list);
		root.addView(column);
		FrameLayout popup = new FrameLayout(context);
		// A generated id gives the child fragment manager a container it can target.
		popup.setId(View.generateViewId());
		// Added after the column, so the FrameLayout draws the popup on top of the list.
		root.addView(popup);
		list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			// On the day view with no appointments, the only row is the "No appointments"
			// placeholder at position 0, and rows is empty, so that tap is ignored here.
			if (activityShown || position >= rows.size()) return;
			HashMap<String, Object> appt = rows.get(position);
			popupFragment.details = line(appt) + "\n" + text(appt.get("apptstatus")) + "\n" + text(appt.get("apptnotes"));
			// commitAllowingStateLoss lets a tap that arrives after the state is saved commit
			// without throwing.
			getChildFragmentManager().beginTransaction().replace(popup.getId(), popupFragment).commitAllowingStateLoss();
		});
		// Runs after list and header exist, since refreshCalendar returns early while list is
		// null.
		refreshCalendar();
		return root;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private static String line(HashMap<String, Object> appt) {
		// Missing values become "", and the trim drops the loose space: with no first name and a
		// last name of "Lee", the name part is "Lee".
		return text(appt.get("apptstartdate")) + "  " + (text(appt.get("customerfirstName")) + " " + text(appt.get("customerlastName"))).trim()
				+ " - " + text(appt.get("servicename"));
	}

	/** Shows the appointments of the selected day again, from the database. */
	public void refreshCalendar() {
		// Cleared before the early return, so taps count as appointment taps again even when
		// nothing is reloaded.
		activityShown = false;
		if (list == null || getContext() == null) return;
		Calendar day = Calendar.getInstance();
		day.setTime(SessionManager.getInstance().getSelectedDate());
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long start = day.getTimeInMillis();
		rows.clear();
		Calendar nextDay = (Calendar) day.clone();
		nextDay.add(Calendar.DAY_OF_MONTH, 1);
		// The range runs from local midnight to one millisecond before the next midnight. Adding a
		// calendar day also covers days of 23 or 25 hours.
		rows.addAll(new AppointmentTable(getContext()).getAppointmentsBetweenDates(start, nextDay.getTimeInMillis() - 1));
		// Locale.ENGLISH keeps the day and month names in English on every device.
		header.setText(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH).format(day.getTime()));
		List<String> lines = new ArrayList<>();
		for (HashMap<String, Object> appt : rows) lines.add(line(appt));
		if (lines.isEmpty()) lines.add("No appointments");
		list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines));
	}

	/** The activity tab: the appointment notifications, newest as the table gives them. */
	public void showActivity() {
		if (list == null || getContext() == null) return;
		// Set before dismissing, so taps on the notification rows never open the popup.
		activityShown = true;
		popupFragment.dismiss();
		header.setText("Activity");
		List<String> lines = new ArrayList<>();
		for (HashMap<String, Object> note : new NotificationTable(getContext()).getNotifications())
			lines.add(text(note.get("notificationMessage")));
		if (lines.isEmpty()) lines.add("No activity");
		list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines));
	}

	/** Closes the portrait month panel: the flag that keeps it open is cleared. */
	public void closeSlideDown() {
		// With no context the fragment is detached and nothing is stored.
		if (getContext() != null)
			new PreferenceStore(getContext()).put("slidedown", false);
	}
}
