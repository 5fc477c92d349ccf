/*
 * Shared base for services that call an identity server over HTTP: it keeps the live flag, the
 * auth domain and one UrlFetcher built at construction. Subclasses build request URLs from
 * baseUrl() and send them through makeRequest, which fetches the response and then calls
 * checkErrorResponse, so any non-200 reply reaches the caller as a TokenResponseException carrying
 * an OAuth error body.
 */
package com.synorix.api.service.identity;

import co.seltedor.platform.useragentutils.SdkInfoProvider;

import com.synorix.api.constants.Constants;
import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.oauth.OauthTokenErrorResponse;
import com.synorix.api.utils.Utils;

import java.io.IOException;

public abstract class BaseIdentityService {
    protected final boolean liveMode;
    protected final String authDomain;
    protected final UrlFetcher urlFetcher;

    public boolean isLiveMode() {
        return liveMode;
    }

    public String getAuthDomain() {
        return authDomain;
    }

    /**
     * Reads the SDK properties resource through the Constants class loader and combines it with
     * the optional sdk name to get the user agent string given to the UrlFetcher.
     */
    BaseIdentityService(boolean liveMode, String authDomain, String sdkName) {
        this.liveMode = liveMode;
        this.authDomain = authDomain;
        SdkInfoProvider sdkInfoProvider = new SdkInfoProvider(
                Constants.class.getClassLoader().getResourceAsStream("lucy-auth-sdk.properties"), sdkName);
        this.urlFetcher = new UrlFetcher(sdkInfoProvider.getUserAgent());
    }

    /**
     * Derives the auth domain from the mode and passes a null sdk name.
     */
    BaseIdentityService(boolean liveMode) {
        this(liveMode, Constants.getAuthDomain(liveMode), null);
    }

    public String baseUrl() {
        return Constants.OAuth.rawDomainUrl(liveMode, authDomain, false, true);
    }

    public HttpResponse makeRequest(HttpRequest request) throws IOException, FullAuthApiException {
        HttpResponse response = urlFetcher.makeRequest(request);
        checkErrorResponse(response);
        return response;
    }

    /**
     * Any status other than exactly 200 counts as an error, so other 2xx codes such as 201 or 204
     * also throw. When the body does not parse as OauthTokenErrorResponse, safeConvertJson returns
     * null and a json_exception error holding the raw body is built instead, so every non-200 path
     * ends in a throw.
     */
    public void checkErrorResponse(HttpResponse response) throws TokenResponseException {
        if (response.getStatusCode() != 200) {
            OauthTokenErrorResponse error = Utils.safeConvertJson(response.getResponseContent(), OauthTokenErrorResponse.class);
            if (error == null) {
                error = new OauthTokenErrorResponse("json_exception", response.getResponseContent());
            }
            throw new TokenResponseException(error);
        }
    }
}
