/*
 * Models a resource-owner-credential token request carrying user credentials, scope, access type,
 * an SSO flag, and account and device details. On output, null fields are dropped from the JSON.
 * On input, unknown JSON fields are ignored. The grant type and client credentials pass to the
 * parent class through the two constructors. Scope can be given as a ready string or as a set
 * joined with spaces, either on the object or through the Lombok builder.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.utils.Utils;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Set;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResourceOwnerTokenRequest extends OauthTokenRequest {
    
    @JsonProperty("username")
    private String username;
    
    @JsonProperty("password")
    private String password;

    @JsonProperty("scope")
    private String scope;

    @JsonProperty("access_type")
    private String accessType;

    /**
     * As a primitive, this is never null, so NON_DEFAULT is what keeps false out of the JSON; only
     * true is sent.
     */
    @JsonProperty("sso_token")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private boolean ssoToken;

    @JsonProperty("account_id")
    private String accountId;

    @JsonProperty("device_token")
    private String deviceToken;

    @JsonProperty("device_type")
    private String deviceType;

    public ResourceOwnerTokenRequest(String clientId, String clientSecret) {
        super(OauthGrantType.RESOURCE_OWNER_CREDENTIAL.toString(), clientId, clientSecret);
    }

    public ResourceOwnerTokenRequest(String grantType, String clientId, String clientSecret) {
        super(grantType, clientId, clientSecret);
    }

    // Stores the scopes as a single space-separated string
    public void setScope(Set<String> scopes) {
        this.scope = Utils.join(scopes, " ");
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public static class ResourceOwnerTokenRequestBuilder {

        /**
         * Adds a set-based option to the Lombok-generated builder, writing the same space-joined
         * string as setScope(Set).
         */
        public ResourceOwnerTokenRequestBuilder scopes(Set<String> scopes) {
            this.scope = Utils.join(scopes, " ");
            return this;
        }
    }

}
