/*
 * Handles push-messaging callbacks for the app. On registration it stores the registration id in
 * shared preferences and starts RegisterTask, which builds a JSON body from stored company and
 * staff settings, the token, the Android ID and device info, and posts it to a URL from
 * GlobalVariables. Each incoming message only starts SetmoreSyncBackgroundService; its payload is
 * logged but not read. The context field is set in onRegistered and read by RegisterTask on a
 * worker thread, so it must be assigned before the task is executed.
 */
package com.obmelin.setmore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import com.obmelin.setmore.dto.Device;
import com.obmelin.setmore.service.SetmoreSyncBackgroundService;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;
import com.obmelin.setmore.util.LogCat;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Assigned only in onRegistered; RegisterTask dereferences it, so running the task before
     * onRegistered would throw and be logged.
     */
    Context context;

    @Override
    public void onRegistered(Context context, String registrationId) {
        LogCat.infoLog(getClass().getName(), "onRegistered -" + registrationId);
        this.context = context;

        try {
            SharedPreferences.Editor lEditor = GlobalVariables.getSharedPreference(context).edit();
            // commit() writes synchronously, so the id is stored under SM_GCM_KEY before the
            // upload starts.
            lEditor.putString(GlobalVariables.SM_GCM_KEY, registrationId).commit();

            // The network post runs on a background thread; the registration id reaches
            // doInBackground as params[0].
            new RegisterTask().execute(registrationId);

        } catch (NullPointerException e) {
            e.getStackTrace();

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onError(Context context, String errorId) {

        try {
            LogCat.infoLog(getClass().getName(), "onError:" + errorId);
            // Only the ACCOUNT_MISSING error id is saved to preferences; other error ids are just
            // logged, and a null errorId throws and is caught below.
            if (errorId.equals("ACCOUNT_MISSING")) {
                SharedPreferences.Editor lEditor = GlobalVariables.getSharedPreference(context).edit();
                lEditor.putString(GlobalVariables.SM_GCM_ERROR_MSG, errorId).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        LogCat.infoLog(getClass().getName(), "############## GCM message recieved ##############");
        try {
            // If the intent has no extras, toString throws here and the sync service below is not
            // started.
            LogCat.infoLog(getClass().getName(), intent.getExtras().toString());

            // Every message triggers the same sync service regardless of content.
            Intent lRetreivalService = new Intent(this, SetmoreSyncBackgroundService.class);
            startService(lRetreivalService);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        LogCat.infoLog(getClass().getName(), "onUnregistered -" + registrationId);

    }

    public class RegisterTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {

                // The Android ID is sent as deviceUniqueKey so the server can tell devices apart.
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Device lDevice = new Device();
                HashMap<String, Object> lUserInfo = new HashMap<String, Object>();
                // Missing preferences fall back to an empty string or false, so every key is
                // always present in the body.
                lUserInfo.put("companyKey", GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_COMPANY_KEY, ""));
                lUserInfo.put("deviceToken", params[0]);
                lUserInfo.put("device", "android");
                lUserInfo.put("isStaffLogin", GlobalVariables.getSharedPreference(context).getBoolean(GlobalVariables.SM_STAFF_LOGIN, false));
                lUserInfo.put("staffKey", GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_STAFF_LOGIN_KEY, ""));
                lUserInfo.put("deviceUniqueKey", deviceId);
                lUserInfo.put("deviceinfo", lDevice.toJSON());

                LogCat.infoLog(getClass().getName(), "deviceId - " + deviceId);
                ObjectMapper lMapper = new ObjectMapper();
                Writer lWriter = new StringWriter();
                // Jackson serialises the map as one JSON object into the writer.
                lMapper.writeValue(lWriter, lUserInfo);

                String lSetmoreURl = GlobalVariables.uploadDeviceInfoToSetmoreURL(context);
                LogCat.infoLog(getClass().getName(), "lSetmoreURl:::::" + lSetmoreURl);

                LogCat.infoLog(getClass().getName(), "lSetmoreParam:::::" + lWriter.toString());
                // Posted with the JSON content type; the response is only logged, not checked.
                String lResponse = CustomHttpClient.executeHttpPost(lSetmoreURl, lWriter.toString(), CustomHttpClient.HTTP_CONTENTTYPE_JSON);

                LogCat.infoLog(getClass().getName(), "lResponse:::::" + lResponse);

            } catch (Exception e) {
                // Any failure, from missing context to network errors, is logged and swallowed,
                // and no retry follows.
                LogCat.errorLog(getClass().getName(), "Exception while sending registration information to the setmore server", e);

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogCat.infoLog(getClass().getName(), "onPreExecute::::::::");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            LogCat.infoLog(getClass().getName(), "onPostExecute::::::::");

        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
