package com.synorix.api.service.releaseManagement;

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

/**
 * Internal base class for release management services.
 */
@Deprecated
public abstract class BaseReleaseManagementService {

    protected final boolean liveMode;

    protected final String authDomain;

    protected final String appId;

    protected final UrlFetcher urlFetcher = new UrlFetcher(new SdkInfoProvider(
            Constants.class.getClassLoader().getResourceAsStream("lucy-auth-sdk.properties"), null).getUserAgent());

    public boolean isLiveMode() {
        return liveMode;
    }

    public String getAuthDomain() {
        return authDomain;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Resolves the domain and app id from Constants for the chosen mode.
     */
    BaseReleaseManagementService(final boolean liveMode) {
        this(liveMode, Constants.getAuthDomain(liveMode), Constants.getAppId(liveMode));
    }

    public BaseReleaseManagementService(final boolean liveMode, final String authDomain, final String appId) {
        this.liveMode = liveMode;
        this.authDomain = authDomain;
        this.appId = appId;
    }

    /**
     * Depends only on liveMode, not on the authDomain given to the constructor.
     */
    public String baseUrl() {
        return Constants.ReleaseManagement.getUrl(liveMode);
    }

    /**
     * Makes a request and checks the response for errors.
     *
     * @param request The HTTP request
     * @return The HTTP response
     * @throws IOException if the request cannot be completed
     */
    public HttpResponse makeRequest(final HttpRequest request) throws IOException {
        // Every response goes through checkErrorResponse, so callers only ever receive status 200.
        HttpResponse response;
        try {
            response = urlFetcher.makeRequest(request);
        } catch (FullAuthApiException e) {
            throw new IOException(e.getMessage(), e);
        }
        checkErrorResponse(response);
        return response;
    }

    /**
     * Check if response is OK, if not throw an TokenResponseException.
     *
     * @param response HTTP Response
     * @throws TokenResponseException if the response is error
     */
    public void checkErrorResponse(final HttpResponse response) throws TokenResponseException {
        // Only exactly 200 counts as success. Other 2xx codes such as 201 or 204 also throw.
        if (response.getStatusCode() != 200) {
            OauthTokenErrorResponse errorResp =
                    Utils.safeConvertJson(response.getResponseContent(), OauthTokenErrorResponse.class);

            // The body is not a parseable OAuth error. The raw body is kept under the code
            // "json_exception" so its content is not lost.
            if (errorResp == null) {
                errorResp = new OauthTokenErrorResponse("json_exception", response.getResponseContent());
            }

            throw new TokenResponseException(errorResp);
        }
    }
}
