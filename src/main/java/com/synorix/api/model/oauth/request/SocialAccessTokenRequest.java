/*
 * Extends the base token request with a contact id and a social provider. These fields have no
 * JSON property names, so they keep their Java names. toFormParams is overridden to pass this
 * subclass object to Utils.toFormParams.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.synorix.api.enums.SocialProvider;
import com.synorix.api.utils.Utils;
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
public class SocialAccessTokenRequest extends OauthTokenRequest {
    
    private String contactId;
    private SocialProvider provider;

    @Override
    public String toFormParams() {
        return Utils.toFormParams(this);
    }
}
