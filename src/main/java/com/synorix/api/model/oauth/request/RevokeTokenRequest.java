/*
 * Holds a token and an optional type hint for token revocation, and null fields are left out of
 * the JSON. toFormParams passes the whole object to Utils.toFormParams to build form parameters.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthTokenTypeHint;
import com.synorix.api.utils.Utils;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RevokeTokenRequest {    
    
    @Getter
    @JsonProperty("token")
    private String token;
    
    @Getter
    @JsonProperty("token_type_hint")
    private OauthTokenTypeHint tokenType;

    public String toFormParams() {
        return Utils.toFormParams(this);
    }
}
