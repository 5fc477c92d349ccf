/*
 * Carries the fields for creating an API key, built through Lombok's builder or setters and turned
 * into JSON by Jackson. The expiry choice is left out of the JSON and replaced by a computed
 * expiresAt value.
 */
package com.synorix.api.model.apikey.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.ApiKeyExpiry;
import com.synorix.api.model.apikey.ApiKeyRestrictions;
import com.synorix.api.model.apikey.ApiKeyType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Set;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApiKeyCreateRequest {
    private String                name;
    private String                description;
    private String                accountId;
    private Set<String>           scopes;
    private ApiKeyRestrictions    restrictions;
    /**
     * Keeps the enum itself out of the JSON, so only the derived expiresAt property carries it.
     */
    @JsonIgnore
    private ApiKeyExpiry          expiry;
    private ApiKeyType            type;

    // Serialized in place of the expiry itself; absent when no expiry is set
    @JsonProperty("expiresAt")
    public Long getExpiresAt() {
        // Computed on each call rather than stored, so each serialization asks the enum afresh.
        return expiry == null ? null : expiry.calculateExpiryTimestamp();
    }

}
