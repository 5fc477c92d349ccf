package api;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.net.URLEncoder;

import network.ApiRequest;

/**
 * The legacy screens' first client of the app's API (logins that need no token yet).
 */
public class ApiClient {

    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /** Logs in with a company key (the admin login); the reply carries the access tokens. */
    public ApiRequest request(String companyKey) throws Exception {
        ApiRequest exchange = new ApiRequest();
        exchange.setResponse(CustomHttpClient.executeHttpGet(GlobalVariables.getAdminLoginURL(URLEncoder.encode(companyKey, "UTF-8"))));
        return exchange;
    }
}
