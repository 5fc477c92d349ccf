package com.synorix.api.model.iam;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.StatusType;
import com.synorix.api.utils.Utils;

import java.io.Serializable;
import java.util.Set;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;
import lombok.ToString;

/**
 * Criteria parameters for fetching access policies.
 */
@Getter
@Setter
@EqualsAndHashCode
@Builder(builderClassName = "Builder")
@ToString
public class AccessPolicyFetchParams implements Serializable {
  private static final long serialVersionUID = 4424355193273609014L;

  private String type;
  private String resource;
  private String member;

  // serialized through getRolesString()
  @JsonIgnore
  @Singular
  private Set<IAMDefinedRoleType> roles;

  // serialized through getPermissionsString()
  @JsonIgnore
  @Singular
  private Set<String> permissions;

  private StatusType status;
  private Boolean orderDesc;

  /**
   * NON_DEFAULT leaves a limit of 0 out of the JSON entirely. The two modified timestamps below
   * follow the same rule, so 0 means no bound is sent.
   */
  @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
  private int limit;

  private String cursor;

  /**
   * Starting unix timestamp of when the policy's data were modified the last time.
   */
  @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
  private long modifiedStartsAt;

  /**
   * Ending unix timestamp of when the policy's data were modified the last time.
   */
  @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
  private long modifiedEndsAt;

  /**
   * Gets current roles in text format.
   *
   * @return joined fields on a string format.
   */
  @JsonProperty("role")
  public String getRolesString() {
    // The roles are sent under "role" as one comma-joined string, for example two roles become
    // "A,B". The builder's @Singular adders role(...) and permission(...) build an empty set when
    // none are added.
    return Utils.joinCollection(roles, ",");
  }

  /**
   * Gets current permissions in text format.
   *
   * @return joined fields on a string format.
   */
  @JsonProperty("permission")
  public String getPermissionsString() {
    // This is sent under "permission" and is joined with commas in the same way as the roles.
    return Utils.joinCollection(permissions, ",");
  }

  /**
   * To query params.
   */
  public String toQueryParam() {
    return Utils.toFormParams(this);
  }
}
