package utils;

import android.content.Context;

import com.obmelin.setmore.util.TimeZoneUtility;

/**
 * Stores the server's time zone list (its JSON) in the time zone table.
 */
public class TimezoneStore {

	private final Context context;

	public TimezoneStore(Context context) {
		this.context = context;
	}

	public void save(String timezonesJson) {
		new TimeZoneUtility().insertTimeZone(context, timezonesJson);
	}

	public void saveTimezones(String timezonesJson) {
		save(timezonesJson);
	}
}
