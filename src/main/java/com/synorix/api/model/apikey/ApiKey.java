/*
 * Holds an API key record, with Lombok accessors, constructors and builder, read from JSON while
 * skipping unknown fields; it also answers whether the key has expired and whether it grants a
 * scope.
 */
package com.synorix.api.model.apikey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.Instant;
import java.util.Set;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiKey {

    private String id;
    private String project;
    private String name;
    private String description;
    private String accountId;
    private Set<String> scopes;

    private ApiKeyRestrictions restrictions;
    private long expiresAt;
    private ApiKeyType type;

    private Long createdAt;
    private Long modifiedAt;

    private String apiKey;

    public boolean isExpired() {
        // A zero or negative expiresAt means the key never expires; otherwise it is read as epoch
        // milliseconds.
        return expiresAt > 0 && Instant.now().isAfter(Instant.ofEpochMilli(expiresAt));
    }

    public boolean hasScope(String scope) {
        return scopes != null && scopes.contains(scope);
    }
}
