package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.utils.Utils;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * OAuth 2.0 토큰 요청을 위한 기본 요청 객체입니다.
 */
@SuppressWarnings("unused")
@ToString
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OauthTokenRequest {
  /** 클라이언트 ID */
  @JsonProperty("client_id")
  private String clientId;

  /** 클라이언트 시크릿 */
  @JsonProperty("client_secret")
  private String clientSecret;

  /** 승인 타입 (grant_type) */
  @JsonProperty("grant_type")
  private String grantType;

  /**
   * 요청 객체의 주요 필드 값을 설정합니다.
   * @param grantType the grant type
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  protected OauthTokenRequest(String grantType, String clientId, String clientSecret) {
    // Nothing here checks for null. Null fields stay null, and NON_NULL leaves them out of JSON
    // output.
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.grantType = grantType;
  }

  /**
   * 객체를 폼 데이터 형태의 문자열로 변환합니다.
   * @return form data string
   */
  public String toFormParams() {
    // Passes this, so Utils.toFormParams receives the actual subclass instance rather than only
    // the base fields.
    return Utils.toFormParams(this);
  }
}
