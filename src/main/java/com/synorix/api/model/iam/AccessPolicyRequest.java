package com.synorix.api.model.iam;

import com.synorix.api.utils.Preconditions;
import com.synorix.api.utils.Utils;

/**
 * Authorization policy request.
 */
public class AccessPolicyRequest {

  public String getType() {
    return type;
  }

  public String getResource() {
    return resource;
  }

  public String getMember() {
    return member;
  }

  private final String resource;
  private final String type;
  private final String member;

  /**
   * Builds a new instance.
   * @param type The resource type.
   * @param parentId The resource.
   * @param memberType The requester member type (user or service account).
   * @param memberId The member id.
   */
  public AccessPolicyRequest(
      String type,
      String parentId,
      AccessPolicyMemberType memberType,
      String memberId) {

    // These checks run before type and memberType are dereferenced below.
    Preconditions.check(memberType == null, "invalid member type");
    Preconditions.check(Utils.isBlank(memberId), "invalid member id");
    Preconditions.check(Utils.isBlank(type), "invalid type");

    this.resource = parentId;
    // The resource is stored as given, but the type is lowercased. For example, USER and "42" give
    // the member "user:42".
    this.type = type.toLowerCase();

    // format: "<AccessPolicyMemberType>:<memberId>"
    this.member = memberType.name().toLowerCase() + ":" + memberId;
  }
}
