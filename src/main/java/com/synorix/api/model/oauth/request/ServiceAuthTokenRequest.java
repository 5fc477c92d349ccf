/*
 * Adds an auth_token field to the scoped token request from AbstractOauthTokenWithScopeRequest,
 * with null fields dropped from the JSON.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceAuthTokenRequest extends AbstractOauthTokenWithScopeRequest {

    @JsonProperty("auth_token")
    private String authToken;

    /**
     * Fixes the grant type to the service-auth-token value; the no-args constructor sets no grant
     * type in this class.
     */
    public ServiceAuthTokenRequest(String clientId, String clientSecret) {
        super(OauthGrantType.SERVICE_AUTH_TOKEN.toString(), clientId, clientSecret);
    }
}
