/*
 * Holds the editable fields of an existing API key. Unlike the create request, it has no expiry or
 * key type, so neither can be set through this object.
 */
package com.synorix.api.model.apikey.request;

import com.synorix.api.model.apikey.ApiKeyRestrictions;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Set;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ApiKeyUpdateRequest {
    private String                name;
    private String                description;
    private String                accountId;
    private Set<String>           scopes;
    private ApiKeyRestrictions    restrictions;
}
