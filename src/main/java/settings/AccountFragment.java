/*
 * Builds the account tab's view as one white text view showing the stored full name, login user id
 * and company name, one per line, read from GlobalVariables' shared preferences when the view is
 * created.
 */
package settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmelin.setmore.util.GlobalVariables;

/**
 * The home screen's account tab: who is signed in, with which login, for which company.
 */
public class AccountFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SharedPreferences prefs = GlobalVariables.getSharedPreference(inflater.getContext());
		TextView text = new TextView(inflater.getContext());
		// A missing key gives an empty line, so each value keeps its place.
		text.setText(prefs.getString(GlobalVariables.SM_FULLNAME, "") + "\n"
				+ prefs.getString(GlobalVariables.LOGIN_USER_ID, "") + "\n"
				+ prefs.getString(GlobalVariables.COMPANY_NAME, ""));
		text.setBackgroundColor(0xFFFFFFFF);
		return text;
	}
}
