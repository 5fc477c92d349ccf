package utils;

import android.content.Context;

import com.obmelin.setmore.util.CreateNewUtility;
import com.obmelin.setmore.util.GlobalVariables;

/** Brings the signed-in user's own settings (the user's device setting) onto the device. */
public class ProfileStore {

    private final Context context;

    public ProfileStore(Context context) {
        this.context = context;
    }

    public void save() {
        String userKey = GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_USER_KEY, "");
        new CreateNewUtility().getDeviceSetting(context, userKey);
    }
}
