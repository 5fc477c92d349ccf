package com.synorix.api.model.oauth.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.utils.Utils;

import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Google One-Tap 로그인을 위한 토큰 요청 객체입니다.
 */
@SuppressWarnings("unused")
@NoArgsConstructor
@ToString
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GoogleOneTapTokenRequest extends OauthTokenRequest {
  /** 구글 One-Tap 로그인으로 획득한 ID Token */
  @JsonProperty("google_id_token")
  private String googleIdToken;

  /** 구글 클라이언트 ID */
  @JsonProperty("google_client_id")
  private String googleClientId;

  /** 허가할 접근 범위 */
  @JsonProperty("scope")
  private String scope;

  /** 접근 타입 */
  @JsonProperty("access_type")
  private String accessType;

  /** SSO 토큰 사용 여부 */
  @JsonProperty("sso_token")
  @JsonInclude(JsonInclude.Include.NON_DEFAULT)
  private boolean ssoToken;

  /**
   * GoogleOneTapTokenRequest 생성자
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  public GoogleOneTapTokenRequest(String clientId, String clientSecret) {
    // Fixes grant_type to GOOGLE_ID_TOKEN. The Lombok no-arg constructor sets no grant type, so
    // grantType stays null until it is set.
    super(OauthGrantType.GOOGLE_ID_TOKEN.toString(), clientId, clientSecret);
  }

  /**
   * GoogleOneTapTokenRequest 생성자
   * @param grantType the grant type
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  public GoogleOneTapTokenRequest(String grantType, String clientId, String clientSecret) {
    // Stores grantType exactly as given. Nothing checks that it matches the One-Tap grant.
    super(grantType, clientId, clientSecret);
  }

  /**
   * 스코프 설정 (Set 형태, 공백으로 연결)
   * @param scope set scope collection
   */
  public void setScope(Set<String> scope) {
    // OAuth scope values are space-delimited. The token order follows the set's iteration order,
    // e.g. {"a","b"} gives "a b".
    this.scope = Utils.join(scope, " ");
  }

  /**
   * 스코프 설정 (String 형태)
   * @param scope set scope string
   */
  public void setScope(String scope) {
    // Stored as given. The caller must pass a string that is already space-separated.
    this.scope = scope;
  }
}
