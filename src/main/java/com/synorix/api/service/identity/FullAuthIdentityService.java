/*
 * Fetches the current user's profile from the identity server's /o/v1/user/me endpoint with a
 * bearer access token, reusing the base class's URL building, HTTP fetching and status checking.
 */
package com.synorix.api.service.identity;

import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.model.IdentityUser;
import com.synorix.api.utils.Preconditions;
import com.synorix.api.utils.Utils;

import java.io.IOException;

public class FullAuthIdentityService extends BaseIdentityService {

    public FullAuthIdentityService(boolean liveMode) {
        super(liveMode);
    }

    public FullAuthIdentityService(boolean liveMode, String authDomain) {
        this(liveMode, authDomain, null);
    }

    public FullAuthIdentityService(boolean liveMode, String authDomain, String sdkName) {
        super(liveMode, authDomain, sdkName);
    }

    /**
     * Preconditions.check throws IllegalArgumentException when its expression is true, so a null
     * or empty token is rejected before any request is sent. A non-200 reply arrives as
     * TokenResponseException from makeRequest and is rethrown unchanged, while IO and API failures
     * are wrapped into one; a 200 body that does not parse as IdentityUser yields null.
     */
    public IdentityUser getUserInfo(String accessToken) throws TokenResponseException {
        Preconditions.check(accessToken == null || accessToken.isEmpty(), "invalid access token");
        try {
            HttpRequest request = new HttpRequest(baseUrl() + "/o/v1/user/me", HttpMethod.GET);
            request.setAuthorization("Bearer " + accessToken);
            return Utils.safeConvertJson(makeRequest(request).getResponseContent(), IdentityUser.class);
        } catch (TokenResponseException e) {
            throw e;
        } catch (IOException | FullAuthApiException e) {
            throw new TokenResponseException(e.getMessage(), e);
        }
    }
}
