/*
 * Holds an MFA reply read from JSON, with unknown fields ignored. It carries an ok flag with a
 * message, an MFA code, a token, an error string, a continue URL and an OAuth access token.
 */
package com.synorix.api.model.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.model.oauth.OauthAccessToken;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MFAResponse {
    @JsonProperty("ok")
    private boolean ok;
    @JsonProperty("msg")
    private String msg;
    @JsonProperty("mfaCode")
    private String mfaCode;
    @JsonProperty("token")
    private String token;

    @JsonProperty("error")
    private String error;

    @JsonProperty("continueUrl")
    private String continueUrl;

    @JsonProperty("oauthAccessToken")
    private OauthAccessToken oauthAccessToken;
}
