/*
 * Token request carrying a Facebook Limited Login id token with optional scope, access type,
 * account id and SSO flag. Unlike the other requests here it has a Lombok builder and an
 * all-arguments constructor instead of grant-type constructors. Those paths set only the fields
 * declared in this class, so the grant type and other inherited values stay as the superclass
 * no-argument constructor leaves them. Nulls are left out of the JSON and unknown keys are
 * ignored.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.utils.Utils;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Set;

/**
 * Token request carrying a Facebook Limited Login id token.
 */
@Data
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FacebookLimitedLoginRequest extends OauthTokenRequest {

    /**
     * Facebook-specific JWT token
     */
    @JsonProperty("facebook_id_token")
    private String facebookIdToken;

    /**
     * Space-separated scope list
     */
    @JsonProperty("scope")
    private String scope;

    /**
     * Access type
     */
    @JsonProperty("access_type")
    private String accessType;

    /**
     * Account id
     */
    @JsonProperty("account_id")
    private String accountId;

    /**
     * SSO token flag, omitted from JSON when false
     */
    @JsonProperty("sso_token")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private boolean ssoToken;

    @JsonProperty("access_type")
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    @JsonProperty("account_id")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @JsonProperty("facebook_id_token")
    public void setFacebookIdToken(String facebookIdToken) {
        this.facebookIdToken = facebookIdToken;
    }

    /**
     * When built through the builder without this value, ssoToken is false, and NON_DEFAULT then
     * omits it from the JSON.
     */
    @JsonProperty("sso_token")
    public void setSsoToken(boolean ssoToken) {
        this.ssoToken = ssoToken;
    }

    /**
     * The builder's scope method takes a string and sets the field directly; only this setter
     * converts a set, e.g. turning one holding "email" and "openid" into "email openid".
     */
    public void setScope(Set<String> scope) {
        this.scope = Utils.join(scope, " ");
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

}
