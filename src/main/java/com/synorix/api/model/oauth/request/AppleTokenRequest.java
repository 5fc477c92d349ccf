/*
 * Token request for signing in with an Apple id token, adding Apple's client id, an optional scope
 * and access type, and an SSO flag to the inherited OauthTokenRequest fields. Null fields are left
 * out of the JSON and unknown keys are ignored when reading. Lombok's generated equals, hashCode
 * and toString cover only the fields declared here, not inherited ones.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.utils.Utils;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Set;

@Data
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppleTokenRequest extends OauthTokenRequest {

    /**
     * Apple sign in id_token
     */
    @JsonProperty("apple_id_token")
    private String appleIdToken;

    /**
     * Apple's client id
     */
    @JsonProperty("apple_client_id")
    private String appleClientId;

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
     * SSO token flag, omitted from JSON when false
     */
    @JsonProperty("sso_token")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private boolean ssoToken;

    /**
     * Fixes the grant type to the string form of OauthGrantType.APPLE_TOKEN; use the
     * three-argument constructor to send a different grant type with the same Apple fields.
     */
    public AppleTokenRequest(String clientId, String clientSecretCode) {
        super(OauthGrantType.APPLE_TOKEN.toString(), clientId, clientSecretCode);
    }

    public AppleTokenRequest(String grantType, String clientId, String clientSecretCode) {
        super(grantType, clientId, clientSecretCode);
    }

    /**
     * The JsonProperty on the setter ties it to the same access_type key the field is mapped to,
     * so reading and writing use one name.
     */
    @JsonProperty("access_type")
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    @JsonProperty("apple_client_id")
    public void setAppleClientId(String appleClientId) {
        this.appleClientId = appleClientId;
    }

    @JsonProperty("apple_id_token")
    public void setAppleIdToken(String appleIdToken) {
        this.appleIdToken = appleIdToken;
    }

    /**
     * Joins the set with single spaces before storing, so a set holding "email" and "name" becomes
     * one string like "email name".
     */
    public void setScope(Set<String> scope) {
        this.scope = Utils.join(scope, " ");
    }

    /**
     * Optional scope filter.
     *
     * @param scope space-separated scope list
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * A primitive boolean is never null, so the class-level NON_NULL rule cannot drop it; the
     * field's NON_DEFAULT rule drops it when false.
     */
    @JsonProperty("sso_token")
    public void setSsoToken(boolean ssoToken) {
        this.ssoToken = ssoToken;
    }

}
