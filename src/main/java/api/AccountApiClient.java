package api;

import android.content.Context;

import com.obmelin.setmore.util.CustomHttpClient;
import com.obmelin.setmore.util.GlobalVariables;

import java.io.IOException;

import network.ApiRequest;

/**
 * The legacy screens' client of the app's API: each call sends one JSON request with the stored
 * token (CustomHttpClient) and hands back the reply. send/update/setRequest only name the call;
 * execute (or getResponse) runs it.
 */
public class AccountApiClient {

    private static final String JSON = CustomHttpClient.HTTP_CONTENTTYPE_JSON;

    private final Context context;
    private final int version;
    private String method;
    private String url;
    private ApiRequest request;

    public AccountApiClient(Context context, int version) {
        this.context = context;
        this.version = version;
    }

    static String url(String path) {
        return GlobalVariables.SETMORE_API + "/api/legacy/" + path;
    }

    private AccountApiClient prepare(String method, String url, ApiRequest request) {
        this.method = method;
        this.url = url;
        this.request = request;
        return this;
    }

    /** Names the update of the account with the given key. */
    public AccountApiClient send(ApiRequest request, String accountKey) {
        return prepare("PUT", url("account/" + accountKey), request);
    }

    /** Names the update of the company with the given key. */
    public AccountApiClient update(ApiRequest request, String companyKey) {
        return prepare("PUT", GlobalVariables.getCompanyUpdateURL(context) + "/" + companyKey, request);
    }

    /** Names the request that completes a new account's setup. */
    public AccountApiClient setRequest(ApiRequest request) {
        return prepare("POST", url("account/setup"), request);
    }

    /** Runs the named call; the reply's body, or null when it fails. */
    public String execute() {
        try {
            String reply = call(method, url, request.getRequestBody());
            request.setResponse(reply);
            return reply;
        } catch (Exception e) {
            return null;
        }
    }

    public String getResponse() {
        return execute();
    }

    /** Posts body to url. */
    public ApiRequest send(String url, String body) throws IOException {
        return exchange("POST", url, body);
    }

    /** The time zones the server offers. */
    public ApiRequest fetchTimezones() throws IOException {
        return exchange("GET", GlobalVariables.getAllTimeZoneURL(), null);
    }

    /** Sends a support ticket (JSON). */
    public ApiRequest submitTicket(String ticket) throws IOException {
        return exchange("POST", url("support/ticket"), ticket);
    }

    /** Stores the user's language on the server. */
    public ApiRequest updateLanguage(String language) {
        try {
            return exchange("PUT", url("user/language"), new org.json.JSONObject().put("language", language).toString());
        } catch (Exception e) {
            return null;
        }
    }

    /** Asks the server to mail a password reset link; params is JSON with "emailId". */
    public ApiRequest requestPasswordReset(String params) throws IOException {
        return exchange("POST", url("password/reset"), params);
    }

    private ApiRequest exchange(String method, String url, String body) throws IOException {
        ApiRequest exchange = new ApiRequest();
        exchange.setBody(body);
        exchange.setResponse(call(method, url, body));
        return exchange;
    }

    static String call(String method, String url, String body) throws IOException {
        switch (method) {
            case "GET":
                try {
                    return CustomHttpClient.executeHttpGet(url);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                }
            case "PUT":
                return CustomHttpClient.executeHttpPut(url, body, JSON);
            case "DELETE":
                return CustomHttpClient.executeHttpDelete(url, body == null ? "" : body, JSON);
            default:
                return CustomHttpClient.executeHttpPost(url, body, JSON);
        }
    }

    /** Changes the signed-in user's password; body is JSON with "oldPassword" and "newPassword". */
    public ApiRequest changePassword(String body) throws IOException {
        return exchange("PUT", url("user/password"), body);
    }

    /**
     * Saves the company whose JSON the request holds (its new time zone, for one); the reply is
     * also put in request.
     */
    public ApiRequest execute(ApiRequest request) throws IOException {
        ApiRequest reply = exchange("PUT", GlobalVariables.getCompanyUpdateURL(context), request.getRequestBody());
        request.setResponse(reply.getResponse());
        return reply;
    }


    /** Deletes the account; body is JSON with its keys and the user's reason. */
    public ApiRequest deleteAccount(String body) throws IOException {
        return exchange("DELETE", url("account"), body);
    }


    /** The currencies the server offers, as a JSON array. */
    public ApiRequest fetchCurrencies() throws IOException {
        return exchange("GET", GlobalVariables.getAllCurrenyURL(), null);
    }

    /** Sets the company's currency; body is JSON with "currency" (its code). */
    public ApiRequest updateCurrency(String companyKey, String body) throws IOException {
        return exchange("PUT", GlobalVariables.getCompanyUpdateURL(context) + "/" + companyKey + "/currency", body);
    }

    // ---- The device setting ----

    /** Creates the user's device setting (JSON in the request's body). */
    public ApiRequest createSettings(ApiRequest request) throws IOException {
        return exchange("POST", GlobalVariables.getDeviceSettingUpdateURL(), request.getRequestBody());
    }

    /** Updates the user's device setting; the JSON carries its key. */
    public ApiRequest updateSettings(ApiRequest request) throws IOException {
        return exchange("PUT", GlobalVariables.getDeviceSettingUpdateURL(), request.getRequestBody());
    }

    /** Names the update of the signed-in company's settings (e.g. the week's first day). */
    public AccountApiClient withRequest(ApiRequest request) {
        return update(request, GlobalVariables.getSharedPreference(context).getString(GlobalVariables.SM_COMPANY_KEY, ""));
    }

    // A contact's image.

    /** Uploads a contact's image (multipart "file", with the contact's "key"); the reply holds data.imageUrl. */
    public ApiRequest uploadImage(String key, java.io.File image) throws IOException {
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", image.getName(), okhttp3.RequestBody.create(image, okhttp3.MediaType.parse("image/jpeg")))
                .build();
        android.content.SharedPreferences prefs = GlobalVariables.getSharedPreference(context);
        String token = prefs.getString(GlobalVariables.SETMORE_API_TOKEN_KEY, "");
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(GlobalVariables.imageUploadURL(context)).post(body);
        if (!token.equals(""))
            request.addHeader("Authorization", "Bearer " + token).addHeader("X-SM-Api-Token", token);
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            ApiRequest exchange = new ApiRequest();
            exchange.setStatusCode(response.code());
            exchange.setResponse(response.body() != null ? response.body().string() : null);
            return exchange;
        }
    }

    /** Removes the image of the contact with this key. */
    public ApiRequest deleteImage(String key) throws IOException {
        return exchange("DELETE", GlobalVariables.imageUploadURL(context) + "/" + key, null);
    }

    // The sync screen's requests (run by ApiRequest.send).

    static ApiRequest named(String method, String url, String body) {
        ApiRequest request = new ApiRequest();
        request.setRequestType(method);
        request.setUrl(url);
        request.setBody(body);
        return request;
    }

    /** The currencies the server offers. */
    public ApiRequest getCurrencyRequest() {
        return named("GET", GlobalVariables.getAllCurrenyURL(), null);
    }

    /** The time zones the server offers. */
    public ApiRequest getTimezoneRequest() {
        return named("GET", GlobalVariables.getAllTimeZoneURL(), null);
    }

    /** The industries with their default working hours. */
    public ApiRequest getIndustryRequest() {
        return named("GET", url("industries"), null);
    }

    /** The company's appointment labels. */
    public ApiRequest getAppointmentLabelRequest() {
        return named("GET", GlobalVariables.getAppointmentLabelURL(), null);
    }

    /** Updates the company's customer page with the request's JSON body; the reply holds "customerPage". */
    public ApiRequest postRequest(ApiRequest request) {
        return named("POST", GlobalVariables.getCustomerPageUpdateUrl(context), request.getRequestBody());
    }
}
