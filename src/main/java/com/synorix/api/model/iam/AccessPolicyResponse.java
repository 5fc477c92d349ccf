package com.synorix.api.model.iam;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.synorix.api.model.response.BaseResponse;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Authorization response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessPolicyResponse extends BaseResponse<AccessPolicyResponseData> {

  /**
   * Gets an access policy if available.
   *
   * @return A single access policy if available or null if not.
   */
  @JsonIgnore
  public AccessPolicy getAccessPolicy() {
    // Returns null when the data or its single entry is absent.
    return getFromData(AccessPolicyResponseData::getSingle, null);
  }

  /**
   * Gets the list of access policies from this response.
   *
   * @return A list of access policies.
   */
  @JsonIgnore
  public List<AccessPolicy> getAccessPolicies() {
    return getFromData(AccessPolicyResponseData::getList, Collections.emptyList());
  }

  /**
   * Gets the reference to deal with pagination.
   *
   * @return The cursor for pagination.
   */
  @JsonIgnore
  public String getCursor() {
    return getFromData(AccessPolicyResponseData::getCursor, null);
  }

  private <T> T getFromData(
      Function<AccessPolicyResponseData, T> function, T defaultValue) {

    // Optional.map treats a null result from the function as absent. So both missing data and a
    // missing field give defaultValue.
    return Optional.ofNullable(getData())
        .map(function)
        .orElse(defaultValue);
  }
}
