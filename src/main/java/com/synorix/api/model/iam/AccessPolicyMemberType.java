/*
 * Lists the kinds of policy member.
 */
package com.synorix.api.model.iam;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Authorization member type.
 */
public enum AccessPolicyMemberType {
  USER, SERVICE_ACCOUNT;

  @Override
  @JsonValue
  public String toString() {
    // Lowercases the constant name, so SERVICE_ACCOUNT serializes as service_account.
    return name().toLowerCase();
  }
}
