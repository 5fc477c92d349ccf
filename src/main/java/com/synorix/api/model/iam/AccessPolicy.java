/*
 * Serializable data holder for one access policy, with Lombok generating the no-argument
 * constructor, accessors, equals, hashCode and toString.
 */
package com.synorix.api.model.iam;

import com.synorix.api.enums.StatusType;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@Data
@ToString
public class AccessPolicy implements Serializable {
  private static final long serialVersionUID = -2353886801514124927L;

  private String id;
  private String type;
  private String resource;
  private String member;
  private IAMDefinedRoleType role;
  private Set<String> permissions;
  private StatusType status;
  /**
   * Boxed Long, so unset timestamps stay null rather than zero.
   */
  private Long createdAt;
  private Long modifiedAt;
}
