package com.synorix.api.service.releaseManagement;

import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.model.releaseManagement.EnvConfig;
import com.synorix.api.utils.Preconditions;
import com.synorix.api.utils.Utils;

import java.io.IOException;

/**
 * Client service for the FullAuth release management.
 */
@Deprecated
public class ReleaseManagementService extends BaseReleaseManagementService {

    /**
     * Constructor for the ReleaseManagementService.
     *
     * @param liveMode Specify if use live mode in requests.
     */
    public ReleaseManagementService(boolean liveMode) {
        super(liveMode);
    }

    /**
     * Get the environment config of the current user
     *
     * @param userToken The user access token
     * @return Environment config object
     * @throws TokenResponseException if the request fails
     */
    public EnvConfig getUserEnv(final String userToken) throws TokenResponseException {
        Preconditions.check(userToken == null, "invalid access token");

        try {
            // The path is appended to the base URL for the current mode.
            String url = baseUrl() + "/api/v1/env";
            HttpRequest request = new HttpRequest(url, HttpMethod.GET);
            // The token travels in the "user-auth-token" header.
            request.addHeader("user-auth-token", userToken);

            HttpResponse response = makeRequest(request);

            // As in checkErrorResponse, safeConvertJson can yield null; that null is returned as
            // is.
            return Utils.safeConvertJson(response.getResponseContent(), EnvConfig.class);
        } catch (TokenResponseException e) {
            // API errors pass through unchanged rather than being rewrapped as an I/O failure.
            throw e;
        } catch (IOException e) {
            // Keeps the cause, so the method only declares TokenResponseException.
            throw new TokenResponseException("IOException: " + e.getMessage(), e);
        } catch (Exception e) {
            // Unchecked exceptions propagate unchanged.
            throw e;
        }
    }
}
