/*
 * Turns HTTP responses from the token endpoint into access token objects or typed exceptions.
 * responseHandler runs checkErrorResponse first, so only a 200 body reaches JSON parsing and any
 * other status throws before that.
 */
package com.synorix.api.helper;

import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.exception.UnauthorizedException;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.model.oauth.OauthTokenErrorResponse;
import com.synorix.api.utils.Utils;

public class TokenResponseHelper {
    private final JacksonObjectMapper jacksonObjectMapper;

    public TokenResponseHelper(JacksonObjectMapper jacksonObjectMapper) {
        this.jacksonObjectMapper = jacksonObjectMapper;
    }

    /**
     * A 401 is checked before the generic non-200 test so that an invalid token surfaces as
     * UnauthorizedException rather than as a token error.
     */
    public void checkErrorResponse(HttpResponse response) throws TokenResponseException, UnauthorizedException {
        // in case invalid access token
        if (response.getStatusCode() == 401) {
            throw new UnauthorizedException("Invalid accessToken");
        }
        if (response.getStatusCode() != 200) {
            // When conversion yields null, the raw body is wrapped under the json_exception code,
            // so a 500 with an HTML body still throws TokenResponseException carrying that HTML.
            OauthTokenErrorResponse errorResponse = Utils.safeConvertJson(response.getResponseContent(), OauthTokenErrorResponse.class);
            errorResponse = errorResponse == null ? new OauthTokenErrorResponse("json_exception", response.getResponseContent()) : errorResponse;
            throw new TokenResponseException(errorResponse);
        }
    }

    public OauthAccessToken responseHandler(HttpResponse httpResponse) throws TokenResponseException, UnauthorizedException {
        checkErrorResponse(httpResponse);
        // Any parse failure, including the null-token case, is rethrown as TokenResponseException
        // with the response body in its message.
        try {
            OauthAccessToken token = jacksonObjectMapper.readValue(httpResponse.getResponseContent(), OauthAccessToken.class);
            if (token == null) {
                throw new IllegalArgumentException("invalid json content from full auth");
            }
            return token;
        } catch (Exception e) {
            throw new TokenResponseException(e.getMessage() + ". " + "\n Got " + httpResponse.getResponseContent() + " \n response content: " + httpResponse.getResponseContent());
        }
    }
}
