package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs a user in to the app's API, with e-mail and password or with a social provider's token,
 * on the caller's (background) thread. A valid login keeps the server's reply in
 * GlobalVariables.LOGIN_RESPONSE, which the sync screen then reads, and the account's keys in the
 * preferences. The result is 200 for a valid login, 401 for a refused one, 0 when no answer came.
 */
public class LoginService {

    public static final int OK = 200;
    public static final int REFUSED = 401;
    public static final int NO_ANSWER = 0;

    /** The social sign-in providers: a login whose first value names one of them is a token login. */
    private static final String[] PROVIDERS = {"google", "facebook", "microsoft", "apple"};

    /**
     * Signs in with loginId and password, or, when loginIdOrType names a provider, with that
     * provider's token. flush asks the server for a fresh session. An e-mail login that fails
     * throws, with the server's reason as its message (the login screens show it).
     */
    public int login(Context context, String loginIdOrType, String passwordOrToken, boolean flush) {
        try {
            for (String provider : PROVIDERS) {
                if (provider.equalsIgnoreCase(loginIdOrType.trim()))
                    return loginWithSocialAccount(context, loginIdOrType, passwordOrToken, flush);
            }
        } catch (IOException e) {
            return NO_ANSWER;
        }
        int status;
        try {
            status = loginWithCredentials(context, loginIdOrType, passwordOrToken, flush);
        } catch (IOException e) {
            throw new IllegalStateException("no answer from the server", e);
        }
        if (status != OK)
            throw new IllegalStateException(status == REFUSED ? refusal : "no answer from the server");
        return status;
    }

    /** Why the server refused the last login ("invalid user credential" when it gave no reason). */
    private String refusal = "invalid user credential";

    public int loginWithCredentials(Context context, String loginId, String password, boolean flush) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("loginId", loginId);
        values.put("password", password);
        String reply = CustomHttpClient.executeHttpPost(GlobalVariables.getLoginURL(context) + "/normal",
                new ObjectMapper().writeValueAsString(values), CustomHttpClient.HTTP_CONTENTTYPE_JSON);
        return keep(context, reply, loginId, password);
    }

    public int loginWithSocialAccount(Context context, String loginType, String token, boolean flush) throws IOException {
        String url = GlobalVariables.getLoginURL(context) + "/token/" + URLEncoder.encode(token, "UTF-8")
                + (flush ? "?flush=true" : "?src=android");
        String reply;
        try {
            reply = CustomHttpClient.executeHttpGet(url);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return keep(context, reply, null, null);
    }

    /** Tries a failed social login once more, asking for a fresh session. */
    public int retryLogin(Context context, String loginType, String token, String loginId, String password) throws IOException {
        if (token != null && !token.isEmpty())
            return loginWithSocialAccount(context, loginType, token, true);
        return loginWithCredentials(context, loginId, password, true);
    }

    /** Revokes a Google sign-in token at Google; whether Google took it. */
    public boolean revokeToken(Context context, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://oauth2.googleapis.com/revoke").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", CustomHttpClient.HTTP_CONTENTTYPE_URLENCODED);
        try (OutputStream body = connection.getOutputStream()) {
            body.write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
        }
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    private int keep(Context context, String reply, String loginId, String password) throws IOException {
        if (reply == null || reply.isEmpty())
            return NO_ANSWER;
        JsonNode root = new ObjectMapper().readTree(reply);
        if (!root.path("response").asBoolean(false)) {
            refusal = root.path("msg").asText(refusal);
            return REFUSED;
        }
        JsonNode company = root.path("data").path("company");
        SharedPreferences.Editor preferences = GlobalVariables.getSharedPreference(context).edit();
        preferences.putString(GlobalVariables.SM_COMPANY_KEY, company.path("key").asText(""));
        preferences.putString(GlobalVariables.NEW_AC_USERNAME, loginId != null ? loginId : company.path("LoginId").asText("").trim());
        if (password != null)
            preferences.putString(GlobalVariables.NEW_AC_PASSWORD, password);
        preferences.commit();
        GlobalVariables.LOGIN_RESPONSE = reply;
        return OK;
    }
}
