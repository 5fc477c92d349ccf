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
 * 마이크로소프트 토큰 기반 로그인을 위한 요청 객체입니다.
 */
@SuppressWarnings("unused")
@NoArgsConstructor
@ToString
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MicrosoftTokenRequest extends OauthTokenRequest {
  /** 마이크로소프트 발급 토큰 */
  @JsonProperty("microsoft_token")
  private String microsoftToken;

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
   * MicrosoftTokenRequest 생성자
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  public MicrosoftTokenRequest(String clientId, String clientSecret) {
    // Fixes grant_type to MICROSOFT_TOKEN. The no-arg constructor leaves grantType null until it
    // is set.
    super(OauthGrantType.MICROSOFT_TOKEN.toString(), clientId, clientSecret);
  }

  /**
   * MicrosoftTokenRequest 생성자
   * @param grantType the grant type
   * @param clientId the client id
   * @param clientSecret the client secret
   */
  public MicrosoftTokenRequest(String grantType, String clientId, String clientSecret) {
    // Stores grantType exactly as given. Nothing checks it against the Microsoft grant.
    super(grantType, clientId, clientSecret);
  }

  /**
   * 스코프 설정 (Set 형태, 공백으로 연결)
   * @param scope set scope collection
   */
  public void setScope(Set<String> scope) {
    // Joined with single spaces as OAuth expects. The token order follows the set's iteration
    // order.
    this.scope = Utils.join(scope, " ");
  }

  /**
   * 스코프 설정 (String 형태)
   * @param scope set scope string
   */
  public void setScope(String scope) {
    // Kept verbatim. The caller supplies the space-separated form.
    this.scope = scope;
  }
}
