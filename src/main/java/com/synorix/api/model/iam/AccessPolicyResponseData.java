/*
 * Models an access policy reply that Jackson fills from JSON. It can carry one policy, a list of
 * policies, a cursor string, or any mix of them, and it skips unknown fields.
 */
package com.synorix.api.model.iam;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Collections;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessPolicyResponseData {
    @JsonProperty("accessPolicy")
    private AccessPolicy accessPolicy;

    @JsonProperty("accessPolicies")
    private List<AccessPolicy> accessPolicies;

    private String cursor;

    @JsonIgnore
    public boolean isList() {
        // An empty array is treated the same as a missing list, so it reports false.
        return accessPolicies != null && !accessPolicies.isEmpty();
    }

    @JsonIgnore
    public AccessPolicy getSingle() {
        return accessPolicy;
    }

    @JsonIgnore
    public List<AccessPolicy> getList() {
        // A missing list yields an immutable empty list rather than null, so callers can iterate
        // without a null check.
        return accessPolicies != null ? accessPolicies : Collections.emptyList();
    }
}
