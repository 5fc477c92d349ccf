/*
 * Token request carrying a Clio auth token plus optional scope, access type, account id and SSO
 * flag on top of OauthTokenRequest. Jackson omits null fields and ignores unknown keys. Scope can
 * be given as a ready string or as a set that is joined into one.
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
public class ClioTokenRequest extends OauthTokenRequest {

    /**
     * Clio's auth token
     */
    @JsonProperty("clio_token")
    private String clioToken;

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
     * Account id
     */
    @JsonProperty("account_id")
    private String accountId;

    /**
     * Defaults the grant type to the string form of OauthGrantType.CLIO_TOKEN.
     */
    public ClioTokenRequest(String clientId, String clientSecretCode) {
        super(OauthGrantType.CLIO_TOKEN.toString(), clientId, clientSecretCode);
    }

    /**
     * Lets the caller send another grant type string with the same Clio fields.
     */
    public ClioTokenRequest(String grantType, String clientId, String clientSecretCode) {
        super(grantType, clientId, clientSecretCode);
    }

    @JsonProperty("access_type")
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    @JsonProperty("account_id")
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @JsonProperty("clio_token")
    public void setClioToken(String clioToken) {
        this.clioToken = clioToken;
    }

    /**
     * Joins the set with single spaces before storing, so getters and the JSON see one string,
     * e.g. "matters contacts" for a two-element set.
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
     * Being primitive, this flag is never null, so NON_NULL never drops it; the field's
     * NON_DEFAULT rule omits it when false.
     */
    @JsonProperty("sso_token")
    public void setSsoToken(boolean ssoToken) {
        this.ssoToken = ssoToken;
    }

}
