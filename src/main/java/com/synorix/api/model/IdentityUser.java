/*
 * Serializable user record whose two account fields map from the JSON names acct_ids and acct_id
 * through Jackson. Lombok @Data supplies accessors, equals, hashCode and toString.
 */
package com.synorix.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

@Data
public class IdentityUser implements Serializable {

    private static final long serialVersionUID = 787896972838336143L;

    /**
     * User id
     */
    private String id;

    /**
     * User email
     */
    private String email;

    /**
     * User accounts ids
     */
    @JsonProperty("acct_ids")
    private String acctIds;

    /**
     * User account id
     */
    @JsonProperty("acct_id")
    private String acctId;
}
