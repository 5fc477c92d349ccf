/*
 * Token request that carries a caller's JWT and an optional expiry type on top of the inherited
 * scoped OAuth fields; Jackson writes them under snake_case names and leaves out null values.
 */
package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.enums.OauthGrantType;

import lombok.Data;
import lombok.ToString;

/**
 * JWT Bearer Token 그랜트 방식을 이용한 토큰 요청 객체입니다.
 */
@SuppressWarnings("unused")
@ToString
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class JwtBearerTokenRequest extends AbstractOauthTokenWithScopeRequest {
  /** 요청자 JWT */
  @JsonProperty("jwt")
  private String jwt;

  /** 만료 타입 */
  @JsonProperty("expiry_type")
  private OauthExpiryType expiryType;

  /**
   * JwtBearerTokenRequest 생성자
   */
  public JwtBearerTokenRequest() {
    super();
    // Runs after the parent constructor, so each instance made here starts as a JWT bearer
    // request; a later setGrantType call can still replace it.
    this.setGrantType(OauthGrantType.JWT_BEARER.toString());
  }
}
