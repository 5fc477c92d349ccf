package com.synorix.api.model.iam;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A paginated result for access policies.
 */
@Setter
@Getter
public class AccessPolicyListResult {

  private List<AccessPolicy> policies;
  private String cursor;

  /**
   * Constructor.
   * @param policies The policies.
   * @param cursor The cursor.
   */
  public AccessPolicyListResult(List<AccessPolicy> policies, String cursor) {
    this.policies = policies;
    this.cursor = cursor;
  }

  /**
   * Builds an AccessPolicyListResult from the response, or one with an empty list and null
   * cursor when the response has no data.
   * 
   * @param response The access policy response.
   * @return An AccessPolicyListResult.
   */
  public static AccessPolicyListResult from(AccessPolicyResponse response) {
    if (response == null || response.getData() == null) {
      // Collections.emptyList() is immutable, so callers cannot add to this result.
      return new AccessPolicyListResult(Collections.emptyList(), null);
    }

    // The list is never null here: getAccessPolicies falls back to an empty list when the data
    // holds no list.
    return new AccessPolicyListResult(response.getAccessPolicies(), response.getCursor());
  }
}
