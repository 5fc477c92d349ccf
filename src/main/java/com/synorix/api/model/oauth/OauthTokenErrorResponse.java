/*
 * Holds an OAuth token error body with the error code, a description, an error URI and,
 * optionally, the upstream provider's raw response as a map. Each explicit setter binds one JSON
 * key when Jackson reads the body. Lombok supplies the getters, equals/hashCode and toString. The
 * two-argument constructor covers the common error-plus-description case and leaves the URI and
 * provider response null.
 */
package com.synorix.api.model.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Map;

@Data
@NoArgsConstructor
@ToString
public class OauthTokenErrorResponse {
    @JsonProperty("error")
    private String error;

    @JsonProperty("error_description")
    private String errorDesc;

    @JsonProperty("error_uri")
    private String errorUri;

    @JsonProperty("provider_response")
    private Map<String,Object> providerResponse;

    @JsonProperty("error")
    public void setError(String error) {
        this.error = error;
    }

    @JsonProperty("error_description")
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    @JsonProperty("error_uri")
    public void setErrorUri(String errorUri) {
        this.errorUri = errorUri;
    }

    @JsonProperty("provider_response")
    public void setProviderResponse(Map<String,Object> providerResponse) {
        this.providerResponse = providerResponse;
    }

    public OauthTokenErrorResponse(String error, String errorDesc) {
        this.error = error;
        this.errorDesc = errorDesc;
    }
}
