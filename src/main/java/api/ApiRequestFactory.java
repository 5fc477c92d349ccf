package api;

import android.content.Context;
import android.provider.Settings;

import com.obmelin.setmore.util.GlobalVariables;

import network.ApiRequest;

/**
 * The sync screen's named requests (run with ApiRequest.send): the updates waiting for this device
 * and the company's reminder settings.
 */
public class ApiRequestFactory {

    private final Context context;

    public ApiRequestFactory(Context context) {
        this.context = context;
    }

    /** The reminder settings (enabled, reminderTimes, staffKeys). */
    public ApiRequest getRequest() {
        return AccountApiClient.named("GET", AccountApiClient.url("reminder/settings"), null);
    }

    /** Saves the reminder settings (JSON); the reply carries them as stored. */
    public ApiRequest postRequest(String settings) {
        return AccountApiClient.named("PUT", AccountApiClient.url("reminder/settings"), settings);
    }

    /** The account's data and the updates waiting for this device. */
    public ApiRequest getSyncRequest() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return AccountApiClient.named("GET", GlobalVariables.getSyncUpdatesURL() + "/" + deviceId, null);
    }
}
