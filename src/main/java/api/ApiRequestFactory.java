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

    private static ApiRequest named(String method, String url, String body) {
        ApiRequest request = new ApiRequest();
        request.setRequestType(method);
        request.setUrl(url);
        request.setBody(body);
        return request;
    }

    /** The reminder settings (enabled, reminderTimes, staffKeys). */
    public ApiRequest getRequest() {
        return named("GET", ApiClient2.url("reminder/settings"), null);
    }

    /** Saves the reminder settings (JSON); the reply carries them as stored. */
    public ApiRequest postRequest(String settings) {
        return named("PUT", ApiClient2.url("reminder/settings"), settings);
    }

    /** The account's data and the updates waiting for this device. */
    public ApiRequest getSyncRequest() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return named("GET", GlobalVariables.getSyncUpdatesURL() + "/" + deviceId, null);
    }
}
