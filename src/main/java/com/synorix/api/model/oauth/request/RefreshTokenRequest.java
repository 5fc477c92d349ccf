package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 기존 발급된 Refresh Token을 이용하여 새로운 Access Token을 획득하기 위한 요청 객체입니다.
 */
@SuppressWarnings("unused")
@NoArgsConstructor
@ToString
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RefreshTokenRequest extends OauthTokenRequest {
  /** 클라이언트가 보유하고 있는 Refresh Token */
  @JsonProperty("refresh_token")
  private String refreshToken;

  /** 만료 타입 (선택 사항) */
  @JsonProperty("expiry_type")
  private String expiryType;

  /**
   * RefreshTokenRequest 생성자
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  public RefreshTokenRequest(String clientId, String clientSecret) {
    // Fixes grant_type to REFRESH_TOKEN. The no-arg constructor leaves grantType null, and
    // NON_NULL then drops it from JSON.
    super(OauthGrantType.REFRESH_TOKEN.toString(), clientId, clientSecret);
  }

  /**
   * RefreshTokenRequest 생성자
   * @param grantType the grant type
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  public RefreshTokenRequest(String grantType, String clientId, String clientSecret) {
    // Stores grantType exactly as given. Unlike JwtBearerTokenRequest, expiryType here is a plain
    // String rather than OauthExpiryType.
    super(grantType, clientId, clientSecret);
  }
}
