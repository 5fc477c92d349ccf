/*
 * Token request for exchanging an authorization code, adding the code and its redirect URI to the
 * inherited OauthTokenRequest fields. Null fields are dropped from the JSON and unknown keys are
 * ignored on read.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Lombok's equals, hashCode and toString here look only at code and redirectUri, not at inherited
 * fields.
 */
@Data
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AuthCodeTokenRequest extends OauthTokenRequest {

    /**
     * Authorization code
     */
    @JsonProperty("code")
    private String code;

    /**
     * Redirect uri
     */
    @JsonProperty("redirect_uri")
    private String redirectUri;

    /**
     * Sets the grant type to the string form of OauthGrantType.AUTHORIZATION_CODE; the
     * three-argument constructor accepts any grant type string.
     */
    public AuthCodeTokenRequest(String clientId, String clientSecretCode) {
        super(OauthGrantType.AUTHORIZATION_CODE.toString(), clientId, clientSecretCode);
    }

    public AuthCodeTokenRequest(String grantType, String clientId, String clientSecretCode) {
        super(grantType, clientId, clientSecretCode);
    }

    @JsonProperty("code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("redirect_uri")
    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

}
