/*
 * Request body for a token call that adds an optional scope string and access type to the fields
 * inherited from OauthTokenRequest. Jackson writes only non-null fields and ignores unknown keys
 * on read.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthAccessType;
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
public class AbstractOauthTokenWithScopeRequest extends OauthTokenRequest {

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
     * No default grant type here; the caller supplies it, and it passes to the superclass with the
     * client credentials.
     */
    public AbstractOauthTokenWithScopeRequest(String grantType, String clientId, String clientSecretCode) {
        super(grantType, clientId, clientSecretCode);
    }

    /**
     * Joins the set with a single-space separator, so a set of "read" and "write" is stored as one
     * string such as "read write".
     */
    public void setScope(Set<String> scope) {
        this.scope = Utils.join(scope, " ");
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * A null enum clears the field instead of throwing, and NON_NULL then leaves access_type out
     * of the JSON; otherwise the enum's toString() is stored.
     */
    public void setAccessType(OauthAccessType accessType) {
        setAccessType(accessType == null ? null : accessType.toString());
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

}
