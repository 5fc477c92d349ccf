/*
 * Builds browser redirect URLs for OAuth authorization and SSO setup, and trades authorization
 * codes, refresh tokens, passwords, social-provider tokens, service tokens and JWTs for access
 * tokens against a configured auth domain. Each grant method checks its inputs, fills a request
 * object with the stored client id and secret, and passes it to makeTokenRequest, which POSTs form
 * parameters to the token URL and leaves parsing and error raising to TokenResponseHelper. Token
 * info lookups go through a TokenInfoService built in the constructor, which shares the inherited
 * urlFetcher and object mapper and this class's response helper. Revocation and social token
 * lookup call urlFetcher directly. Instances come from the nested builder, which turns its scope
 * list into an immutable set.
 */
package com.synorix.api.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.synorix.api.constants.Constants;
import com.synorix.api.enums.DeviceType;
import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthApprovalPrompt;
import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.enums.OauthGrantType;
import com.synorix.api.enums.OauthResponseType;
import com.synorix.api.enums.OauthTokenTypeHint;
import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.exception.MFAException;
import com.synorix.api.exception.TokenResponseException;
import com.synorix.api.exception.UnauthorizedException;
import com.synorix.api.helper.TokenResponseHelper;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.model.mfa.MFASession;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.model.oauth.OauthTokenErrorResponse;
import com.synorix.api.model.oauth.request.AppleTokenRequest;
import com.synorix.api.model.oauth.request.AuthCodeTokenRequest;
import com.synorix.api.model.oauth.request.ClioTokenRequest;
import com.synorix.api.model.oauth.request.FacebookLimitedLoginRequest;
import com.synorix.api.model.oauth.request.FacebookTokenRequest;
import com.synorix.api.model.oauth.request.GoogleOneTapTokenRequest;
import com.synorix.api.model.oauth.request.GoogleTokenRequest;
import com.synorix.api.model.oauth.request.JwtBearerTokenRequest;
import com.synorix.api.model.oauth.request.MicrosoftTokenRequest;
import com.synorix.api.model.oauth.request.OauthTokenRequest;
import com.synorix.api.model.oauth.request.RefreshTokenRequest;
import com.synorix.api.model.oauth.request.ResourceOwnerTokenRequest;
import com.synorix.api.model.oauth.request.RevokeTokenRequest;
import com.synorix.api.model.oauth.request.ServiceAuthTokenRequest;
import com.synorix.api.model.oauth.request.SocialAccessTokenRequest;
import com.synorix.api.utils.TokenUtil;
import com.synorix.api.utils.Utils;

import io.github.resilience4j.core.StringUtils;

import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Holds client configuration fixed at construction; the grant methods read the client id, secret
 * and domain from it, while the authorization URL also uses the response type, redirect URI,
 * scopes, state and prompt fields.
 */
@Getter
@ToString
public class FullAuthOauthService extends AWAuthService {

    /**
     * Needed only by generateAuthorizationUrl, which throws when it is null; the token grant
     * methods never read it.
     */
    private final OauthResponseType responseType;
    /**
     * Checked for blankness by defaultClientParamCheck before every client-authenticated call, and
     * appended to the authorization URL as is.
     */
    private final String clientId;
    /**
     * Required only when defaultClientParamCheck is called with true, which every token grant
     * does; building the authorization URL does not need it.
     */
    private final String clientSecret;
    /**
     * Used only for the scope parameter of the authorization URL; each grant method takes its own
     * scopes argument instead. The builder always supplies a non-null set, empty when no scope was
     * added.
     */
    private final Set<String> scopes;
    /**
     * Required both to build the authorization URL and to exchange a code, so the same value is
     * sent in both steps of the code flow.
     */
    private final String redirectUri;
    /**
     * Optional; when present it is encoded into the authorization URL so it comes back on the
     * redirect.
     */
    private final String state;
    /**
     * Optional authorization URL parameters; each is appended using its toString value only when
     * non-null.
     */
    private final OauthAccessType accessType;
    private final OauthApprovalPrompt approvalPrompt;
    private final OauthApprovalPrompt socialPrompt;
    /**
     * This initializer runs after the super constructor returns, so it sees the object mapper set
     * up by the base class; the same helper is then handed to TokenInfoService.
     */
    private final TokenResponseHelper tokenResponseHelper = new TokenResponseHelper(jacksonObjectMapper);

    /**
     * Built once per instance; getTokenInfo delegates to it after its own local checks.
     */
    private final TokenInfoService tokenInfoService;

    /**
     * Passes domain, project, SSL and application name to the base class and keeps the OAuth
     * settings; prefer the builder, which converts its scope list before calling this.
     */
    public FullAuthOauthService(
            boolean liveMode,
            String authDomain,
            boolean isCustomDomain,
            Boolean ssl,
            String project,
            OauthResponseType responseType,
            String clientId,
            String clientSecret,
            Set<String> scopes,
            String redirectUri,
            String state,
            OauthAccessType accessType,
            OauthApprovalPrompt approvalPrompt,
            OauthApprovalPrompt socialPrompt,
            String applicationName,
            int threadPoolSize
    ) {
        // A null ssl flag counts as true, so only an explicit false turns SSL off.
        super(liveMode, authDomain, isCustomDomain, project, (ssl == null || ssl), applicationName);
        this.responseType = responseType;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scopes = scopes;
        this.redirectUri = redirectUri;
        this.state = state;
        this.accessType = accessType;
        this.approvalPrompt = approvalPrompt;
        this.socialPrompt = socialPrompt;
        // Created last, after the base class is set up, because it needs the token info URL from
        // the base class and the response helper from the field initializer.
        this.tokenInfoService = new TokenInfoService(
                this.getTokenInfoUrl(),
                threadPoolSize,
                urlFetcher,
                tokenResponseHelper,
                jacksonObjectMapper,
                liveMode
        );
    }


    /**
     * Live mode by default; equivalent to builder(true).
     */
    public static FullAuthOauthServiceBuilder builder() {
        return builder(true);
    }


    /**
     * Seeds the auth domain from Constants for the chosen mode; a later authDomain call on the
     * builder replaces it, since the setters simply overwrite fields.
     */
    public static FullAuthOauthServiceBuilder builder(boolean liveMode) {
        return new FullAuthOauthServiceBuilder().liveMode(liveMode).authDomain(Constants.getAuthDomain(liveMode));
    }

    /**
     * Validates before building: auth domain and client id must be non-blank, but no secret is
     * needed because the URL is meant for a browser. Then response type and redirect URI are
     * checked, and optional parameters are appended only when non-null.
     */
    public String generateAuthorizationUrl() {
        defaultClientParamCheck(false);
        if (responseType == null) {
            throw new IllegalArgumentException("invalid response type");
        }
        if (Utils.isBlank(this.redirectUri)) {
            throw new IllegalArgumentException("invalid redirectUri");
        }
        // Base URL comes from the base class; response type and redirect URI go through
        // Utils.utf8Encode while the client id is inserted unchanged.
        StringBuilder builder = new StringBuilder(getAuthorizeUrl())
                .append("?response_type=")
                .append(Utils.utf8Encode(responseType.toString()))
                .append("&client_id=")
                .append(this.clientId)
                .append("&redirect_uri=")
                .append(Utils.utf8Encode(this.redirectUri));
        // Project, access type and both prompt values are appended without passing through
        // utf8Encode.
        if (Objects.nonNull(this.project)) {
            builder.append("&project=").append(this.project);
        }
        // Scopes are joined with single spaces before encoding, so a set holding "read" and
        // "write" becomes one value "read write" (in set order) prior to encoding. A non-null
        // empty set still adds an empty scope parameter.
        if (Objects.nonNull(this.scopes)) {
            builder.append("&scope=").append(Utils.utf8Encode(Utils.join(scopes, " ")));
        }
        if (Objects.nonNull(this.state)) {
            builder.append("&state=").append(Utils.utf8Encode(this.state));
        }
        if (Objects.nonNull(accessType)) {
            builder.append("&access_type=").append(this.accessType.toString());
        }
        if (Objects.nonNull(this.approvalPrompt)) {
            builder.append("&approval_prompt=").append(this.approvalPrompt.toString());
        }
        if (Objects.nonNull(this.socialPrompt)) {
            builder.append("&social_prompt=").append(this.socialPrompt.toString());
        }
        return builder.toString();
    }

    /**
     * Needs the auth domain, a continue URL and an SSO token but no client credentials. The token
     * becomes a path segment after the setup URL and the continue URL is encoded into the query.
     */
    public String generateSsoSetupUrl(String ssoToken, String continueUrl, Set<String> domains) {
        if (Utils.isBlank(authDomain)) {
            throw new IllegalArgumentException("invalid auth domain");
        }
        if (Utils.isBlank(continueUrl)) {
            throw new IllegalArgumentException("invalid continue url");
        }
        if (Utils.isBlank(ssoToken)) {
            throw new IllegalArgumentException("invalid sso token");
        }
        // The setup base depends on live mode, the auth domain and whether that domain is custom.
        String ssoSetupUrl = Constants.OAuth.getSSOSetupUrl(liveMode, authDomain, isCustomDomain);
        StringBuilder stringBuilder = new StringBuilder(ssoSetupUrl)
                .append('/')
                .append(ssoToken)
                .append("?continue=")
                .append(Utils.utf8Encode(continueUrl));
        // Domains are added only when the set is non-empty; for a.com and b.com the query gains
        // "&domains=a.com,b.com" in the set's iteration order, with no encoding applied.
        if (Objects.nonNull(domains) && !domains.isEmpty()) {
            String domainList = Utils.join(domains, ",");
            stringBuilder.append("&domains=").append(domainList);
        }
        return stringBuilder.toString();
    }

    /**
     * Passes an empty set, so the resulting URL has no domains parameter.
     */
    public String generateSsoSetupUrl(String ssoToken, String continueUrl) {
        return generateSsoSetupUrl(ssoToken, continueUrl, new HashSet<>());
    }

    /**
     * Second step of the code flow: the code is sent along with the stored redirect URI and client
     * credentials, and the parsed token or error comes from makeTokenRequest.
     */
    public OauthAccessToken requestAccessTokenForCode(String code) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(this.redirectUri)) {
            throw new IllegalArgumentException("invalid redirectUri");
        }
        if (Utils.isBlank(code)) {
            throw new IllegalArgumentException("invalid oauth code");
        }
        AuthCodeTokenRequest request = new AuthCodeTokenRequest(this.clientId, this.clientSecret);
        request.setCode(code);
        request.setRedirectUri(this.redirectUri);
        return makeTokenRequest(request);
    }

    /**
     * Uses the SHORT expiry type.
     */
    public OauthAccessToken refreshAccessToken(String refreshToken) throws TokenResponseException {
        return refreshAccessToken(refreshToken, OauthExpiryType.SHORT);
    }

    /**
     * Both the refresh token and an explicit expiry type are required; the type is sent as its
     * toString value.
     */
    public OauthAccessToken refreshAccessToken(String refreshToken, OauthExpiryType type) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(refreshToken)) {
            throw new IllegalArgumentException("invalid refresh token");
        }
        if (type == null) {
            throw new IllegalArgumentException("invalid expiry type");
        }
        RefreshTokenRequest request = new RefreshTokenRequest(this.clientId, this.clientSecret);
        request.setRefreshToken(refreshToken);
        request.setExpiryType(type.toString());
        return makeTokenRequest(request);
    }

    /**
     * Defaults to ONLINE access with no account id, no device data and no SSO token.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(String username, String password, Set<String> scopes) throws TokenResponseException, MFAException {
        // The null literal cannot match the boolean overload, so this resolves to the overload
        // taking a String account id.
        return requestAccessTokenForResourceCredentials(username, password, scopes, OauthAccessType.ONLINE, null);
    }

    public OauthAccessToken requestAccessTokenForResourceCredentials(String username, String password, Set<String> scopes, String accountId) throws TokenResponseException, MFAException {
        return requestAccessTokenForResourceCredentials(username, password, scopes, OauthAccessType.ONLINE, accountId);
    }

    /**
     * Keeps the given access type and fills in no SSO token, account id or device data.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(String username, String password, Set<String> scopes, OauthAccessType accessType) throws TokenResponseException, MFAException {
        return requestAccessTokenForResourceCredentials(username, password, scopes, accessType, false, null, null, null);
    }

    /**
     * Adds device token and type to an otherwise default password grant; SSO token stays false and
     * no account id is set.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(
            String username,
            String password,
            Set<String> scopes,
            OauthAccessType accessType,
            String deviceToken,
            DeviceType deviceType) throws TokenResponseException, MFAException {
        return requestAccessTokenForResourceCredentials(
                username,
                password,
                scopes,
                accessType,
                false,
                null,
                deviceToken,
                deviceType
        );
    }

    /**
     * Same defaults as above but with an account id, which the full overload ignores when empty.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(String username, String password, Set<String> scopes, OauthAccessType accessType, String accountId) throws TokenResponseException, MFAException {
        return requestAccessTokenForResourceCredentials(username, password, scopes, accessType, false, accountId, null, null);
    }

    /**
     * Lets callers ask for an SSO token without giving account or device data.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(String username, String password, Set<String> scopes, OauthAccessType accessType, boolean ssoToken) throws TokenResponseException, MFAException {
        return requestAccessTokenForResourceCredentials(
                username,
                password,
                scopes,
                accessType,
                ssoToken,
                null,
                null,
                null
        );
    }

    /**
     * Every convenience overload ends here. It copies the arguments into a request, mapping a null
     * device type to a null string, and then defers all validation to the request-based overload.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(
            String username,
            String password,
            Set<String> scopes,
            OauthAccessType accessType,
            boolean ssoToken,
            String accountId,
            String deviceToken,
            DeviceType deviceType
    ) throws TokenResponseException, MFAException {
        ResourceOwnerTokenRequest request = new ResourceOwnerTokenRequest();
        request.setUsername(username);
        request.setPassword(password);
        request.setScope(scopes);
        request.setSsoToken(ssoToken);
        request.setDeviceToken(deviceToken);
        request.setDeviceType(Optional.ofNullable(deviceType).map(DeviceType::toString).orElse(null));
        // A null access type leaves the field unset, so the next overload rejects the request.
        if (accessType != null) {
            request.setAccessType(accessType.toString());
        }
        // Empty or null account ids are left off the request entirely.
        if (!Utils.isNullOrEmpty(accountId)) {
            request.setAccountId(accountId);
        }
        return requestAccessTokenForResourceCredentials(request);
    }

    /**
     * Accepts a caller-built request but always overwrites its client id, secret and grant type
     * with this service's values, so those fields need not be set by the caller.
     */
    public OauthAccessToken requestAccessTokenForResourceCredentials(ResourceOwnerTokenRequest request) throws TokenResponseException, MFAException {
        defaultClientParamCheck(true);
        request.setClientId(this.clientId);
        request.setClientSecret(this.clientSecret);
        request.setGrantType(OauthGrantType.RESOURCE_OWNER_CREDENTIAL.toString());

        // Checks run after the credentials are filled in but before any network call, so bad input
        // never reaches the server.
        if (Utils.isBlank(request.getUsername())) {
            throw new IllegalArgumentException("invalid username");
        }
        if (Utils.isBlank(request.getPassword())) {
            throw new IllegalArgumentException("invalid password");
        }
        if (Utils.isNullOrEmpty(request.getScope())) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (request.getAccessType() == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        // The server may answer a valid password grant with an MFA challenge instead of a usable
        // token; that case is detected in the returned data.
        OauthAccessToken oauthAccessToken = makeTokenRequest(request);
        // When MFA is flagged, the session token, available methods and code are wrapped into an
        // MFAException and thrown, so callers receive a token only when no MFA step is pending.
        if (oauthAccessToken.getData() != null && oauthAccessToken.getData().isMFAEnabled()) {
            MFASession session = new MFASession(
                    oauthAccessToken.getData().getMfaSessionToken(),
                    oauthAccessToken.getData().isMFAEnabled(),
                    oauthAccessToken.getData().getAvailableMFATypes(),
                    oauthAccessToken.getData().getMfaCode()
            );
            throw new MFAException(session);
        }
        return oauthAccessToken;
    }

    /**
     * Defaults to ONLINE access.
     */
    public OauthAccessToken requestAccessTokenForGoogleToken(String googleToken, Set<String> scopes) throws TokenResponseException {
        return requestAccessTokenForGoogleToken(googleToken, scopes, OauthAccessType.ONLINE);
    }

    public OauthAccessToken requestAccessTokenForGoogleToken(String googleToken, Set<String> scopes, OauthAccessType accessType) throws TokenResponseException {
        // Defaults SSO token to false and sends no account id.
        return requestAccessTokenForGoogleToken(googleToken, scopes, accessType, false, null);
    }

    public OauthAccessToken requestAccessTokenForGoogleToken(String googleToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken) throws TokenResponseException {
        return requestAccessTokenForGoogleToken(googleToken, scopes, accessType, ssoToken, null);
    }

    /**
     * Rejects blank tokens, empty scopes and a null access type before building the request; the
     * account id is added only when non-empty.
     */
    public OauthAccessToken requestAccessTokenForGoogleToken(String googleToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken, String accountId) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(googleToken)) {
            throw new IllegalArgumentException("invalid google AccessToken");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        GoogleTokenRequest request = new GoogleTokenRequest(this.clientId, this.clientSecret);
        request.setGoogleToken(googleToken);
        request.setScope(scopes);
        request.setAccessType(accessType.toString());
        request.setSsoToken(ssoToken);
        if (!Utils.isNullOrEmpty(accountId)) {
            request.setAccountId(accountId);
        }
        return makeTokenRequest(request);
    }

    /**
     * Defaults to ONLINE access without an SSO token.
     */
    public OauthAccessToken requestAccessTokenForGoogleOneTapToken(String googleClientId, String googleIdToken, Set<String> scopes) throws TokenResponseException {
        return requestAccessTokenForGoogleOneTapToken(googleClientId, googleIdToken, scopes, OauthAccessType.ONLINE, false);
    }

    /**
     * Needs both the Google client id and the ID token; unlike the access-token variant there is
     * no account id parameter.
     */
    public OauthAccessToken requestAccessTokenForGoogleOneTapToken(String googleClientId, String googleIdToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(googleClientId)) {
            throw new IllegalArgumentException("invalid google AccessToken");
        }
        if (Utils.isBlank(googleIdToken)) {
            throw new IllegalArgumentException("invalid googleIdToken");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        GoogleOneTapTokenRequest request = new GoogleOneTapTokenRequest(this.clientId, this.clientSecret);
        request.setGoogleClientId(googleClientId);
        request.setGoogleIdToken(googleIdToken);
        request.setScope(scopes);
        request.setAccessType(accessType.toString());
        request.setSsoToken(ssoToken);
        return makeTokenRequest(request);
    }

    /**
     * Defaults to ONLINE access.
     */
    public OauthAccessToken requestAccessTokenForFacebookToken(String facebookToken, Set<String> scopes) throws TokenResponseException {
        return requestAccessTokenForFacebookToken(facebookToken, scopes, OauthAccessType.ONLINE);
    }

    public OauthAccessToken requestAccessTokenForFacebookToken(String facebookToken, Set<String> scopes, OauthAccessType accessType) throws TokenResponseException {
        // Defaults SSO token to false and sends no account id.
        return requestAccessTokenForFacebookToken(facebookToken, scopes, accessType, false, null);
    }

    public OauthAccessToken requestAccessTokenForFacebookToken(String facebookToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken) throws TokenResponseException {
        return requestAccessTokenForFacebookToken(facebookToken, scopes, accessType, ssoToken, null);
    }

    /**
     * Same validation and request shape as the Google access-token flow, with the Facebook token
     * in its place.
     */
    public OauthAccessToken requestAccessTokenForFacebookToken(String facebookToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken, String accountId) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(facebookToken)) {
            throw new IllegalArgumentException("invalid facebook AccessToken");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        FacebookTokenRequest request = new FacebookTokenRequest(this.clientId, this.clientSecret);
        request.setFacebookToken(facebookToken);
        request.setScope(scopes);
        request.setAccessType(accessType.toString());
        request.setSsoToken(ssoToken);
        if (!Utils.isNullOrEmpty(accountId)) {
            request.setAccountId(accountId);
        }
        return makeTokenRequest(request);
    }

    /**
     * Works on a caller-built request whose scope and access type are plain strings, so they are
     * checked for blankness rather than emptiness or null.
     */
    public OauthAccessToken requestAccessTokenForFacebookLimitedToken(FacebookLimitedLoginRequest request) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (request == null) {
            throw new IllegalArgumentException("request cannot be null");
        }
        if (Utils.isBlank(request.getFacebookIdToken())) {
            throw new IllegalArgumentException("invalid facebookIdToken: cannot be null or empty");
        }
        if (Utils.isBlank(request.getScope())) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }

        if (Utils.isBlank(request.getAccessType())) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        // Client credentials and grant type are always overwritten by this service's values after
        // validation.
        request.setClientId(this.clientId);
        request.setClientSecret(this.clientSecret);
        request.setGrantType(OauthGrantType.FACEBOOK_LIMITED_LOGIN.toString());
        request.setSsoToken(request.isSsoToken());
        return makeTokenRequest(request);
    }

    /**
     * Defaults to ONLINE access.
     */
    public OauthAccessToken requestAccessTokenForMicrosoftToken(String microsoftToken, Set<String> scopes) throws TokenResponseException {
        return requestAccessTokenForMicrosoftToken(microsoftToken, scopes, OauthAccessType.ONLINE);
    }

    /**
     * Defaults SSO token to false; this provider has no account id overload.
     */
    public OauthAccessToken requestAccessTokenForMicrosoftToken(String microsoftToken, Set<String> scopes, OauthAccessType accessType) throws TokenResponseException {
        return requestAccessTokenForMicrosoftToken(microsoftToken, scopes, accessType, false);
    }

    /**
     * Validates the Microsoft token, scopes and access type, then sends the request through
     * makeTokenRequest.
     */
    public OauthAccessToken requestAccessTokenForMicrosoftToken(String microsoftToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(microsoftToken)) {
            throw new IllegalArgumentException("invalid microsoft AccessToken");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        MicrosoftTokenRequest request = new MicrosoftTokenRequest(this.clientId, this.clientSecret);
        request.setMicrosoftToken(microsoftToken);
        request.setScope(scopes);
        request.setAccessType(accessType.toString());
        request.setSsoToken(ssoToken);
        return makeTokenRequest(request);
    }

    /**
     * Defaults to ONLINE access; note the ID token comes before the Apple client id in every
     * overload.
     */
    public OauthAccessToken requestAccessTokenForAppleToken(
            String appleIdToken,
            String appleClientId,
            Set<String> scopes
    ) throws TokenResponseException {
        return requestAccessTokenForAppleToken(appleIdToken, appleClientId, scopes, OauthAccessType.ONLINE);
    }

    /**
     * Defaults SSO token to false.
     */
    public OauthAccessToken requestAccessTokenForAppleToken(
        String appleIdToken,
        String appleClientId,
        Set<String> scopes,
        OauthAccessType accessType
    ) throws TokenResponseException {
        return requestAccessTokenForAppleToken(appleIdToken, appleClientId, scopes, accessType, false);
    }

    /**
     * Both the Apple ID token and the Apple client id must be non-blank along with scopes and
     * access type.
     */
    public OauthAccessToken requestAccessTokenForAppleToken(
        String appleIdToken,
        String appleClientId,
        Set<String> scopes,
        OauthAccessType accessType,
        boolean ssoToken
    ) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(appleIdToken)) {
            throw new IllegalArgumentException("invalid apple Id Token");
        }
        if (Utils.isBlank(appleClientId)) {
            throw new IllegalArgumentException("invalid apple client Id");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        AppleTokenRequest request = new AppleTokenRequest(this.clientId, this.clientSecret);
        request.setAppleIdToken(appleIdToken);
        request.setAppleClientId(appleClientId);
        request.setScope(scopes);
        request.setAccessType(accessType.toString());
        request.setSsoToken(ssoToken);
        return makeTokenRequest(request);
    }

    /**
     * Defaults to ONLINE access.
     */
    public OauthAccessToken requestAccessTokenForClioToken(String clioToken, Set<String> scopes) throws TokenResponseException {
        return requestAccessTokenForClioToken(clioToken, scopes, OauthAccessType.ONLINE);
    }

    public OauthAccessToken requestAccessTokenForClioToken(String clioToken, Set<String> scopes, OauthAccessType accessType) throws TokenResponseException {
        // Defaults SSO token to false.
        return requestAccessTokenForClioToken(clioToken, scopes, accessType, false);
    }

    public OauthAccessToken requestAccessTokenForClioToken(String clioToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken) throws TokenResponseException {
        // Sends no account id.
        return requestAccessTokenForClioToken(clioToken, scopes, accessType, ssoToken, null);
    }

    /**
     * Mirrors the Google and Facebook flows; the account id is added only when non-empty.
     */
    public OauthAccessToken requestAccessTokenForClioToken(String clioToken, Set<String> scopes, OauthAccessType accessType, boolean ssoToken, String accountId) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(clioToken)) {
            throw new IllegalArgumentException("invalid clio Token");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        ClioTokenRequest request = new ClioTokenRequest(this.clientId, this.clientSecret);
        request.setClioToken(clioToken);
        request.setScope(scopes);
        request.setAccessType(accessType.toString());
        request.setSsoToken(ssoToken);
        if (!Utils.isNullOrEmpty(accountId)) {
            request.setAccountId(accountId);
        }
        return makeTokenRequest(request);
    }

    /**
     * Only one overload exists, so the access type must always be given.
     */
    public OauthAccessToken requestAccessTokenForServiceAuthToken(String authToken, Set<String> scopes, OauthAccessType accessType) throws TokenResponseException {
        defaultClientParamCheck(true);
        if (Utils.isBlank(authToken)) {
            throw new IllegalArgumentException("invalid service auth token");
        }
        if (Utils.isNullOrEmpty(scopes)) {
            throw new IllegalArgumentException("invalid scopes, must have at least one scope");
        }
        if (accessType == null) {
            throw new IllegalArgumentException("invalid accessType, must be either ONLINE or OFFLINE");
        }
        ServiceAuthTokenRequest request = new ServiceAuthTokenRequest(this.clientId, this.clientSecret);
        request.setAuthToken(authToken);
        request.setScope(scopes);
        // The access type enum is passed to the request as is, unlike the other flows, which pass
        // its string form.
        request.setAccessType(accessType);
        return makeTokenRequest(request);
    }

    /**
     * Uses the SHORT expiry type.
     */
    public OauthAccessToken requestAccessTokenWithJWT(String jwt) throws TokenResponseException {
        return requestAccessTokenWithJWT(jwt, OauthExpiryType.SHORT);
    }

    /**
     * Only the auth domain and the JWT are checked; no client id or secret is sent, and the expiry
     * type goes to the request unchecked.
     */
    public OauthAccessToken requestAccessTokenWithJWT(String jwt, OauthExpiryType type) throws TokenResponseException {
        if (Utils.isBlank(authDomain)) {
            throw new IllegalArgumentException("invalid auth domain");
        }
        if (Utils.isBlank(jwt)) {
            throw new IllegalArgumentException("invalid jwt");
        }
        JwtBearerTokenRequest request = new JwtBearerTokenRequest();
        request.setJwt(jwt);
        request.setExpiryType(type);
        return makeTokenRequest(request);
    }

    /**
     * Refuses blank tokens and tokens that TokenUtil reports as expired before any network call,
     * both as TokenResponseException. An UnauthorizedException from the lookup yields null, so
     * callers must handle a null result as well as exceptions.
     */
    public OauthAccessToken getTokenInfo(String accessToken) throws TokenResponseException {
        if (Utils.isBlank(authDomain)) {
            throw new IllegalArgumentException("invalid auth domain");
        }
        if (Utils.isBlank(accessToken)) {
            throw new TokenResponseException("access token cannot be null or empty");
        }
        if (TokenUtil.isJwtExpired(accessToken)) {
            throw new TokenResponseException("access token has expired");
        }
        try {
            return tokenInfoService.getTokenInfo(accessToken);
        } catch (UnauthorizedException e) {
            return null;
        }
    }

    /**
     * Sends the token as a query parameter in a GET to the revoke URL. The method only ever
     * returns true; any failure surfaces as an exception.
     */
    @Deprecated
    public boolean revokeAccessToken(String accessToken) throws TokenResponseException {
        if (Utils.isBlank(authDomain)) {
            throw new IllegalArgumentException("invalid auth domain");
        }
        if (Utils.isBlank(accessToken)) {
            throw new TokenResponseException("invalid access token");
        }
        String revokeUrl = Constants.OAuth.getRevokeTokenUrl(liveMode, authDomain, isCustomDomain);
        String requestUrl = String.format("%s?token=%s", revokeUrl, accessToken);
        try {
            HttpResponse response = urlFetcher.makeGetRequest(requestUrl);
            // Throws when the response carries an error, so reaching the return means the server
            // accepted the revocation.
            tokenResponseHelper.checkErrorResponse(response);
        } catch (TokenResponseException tre) {
            throw tre;
        } catch (IOException | FullAuthApiException | UnauthorizedException e) {
            throw new TokenResponseException(e.getMessage(), e);
        }
        return true;
    }

    /**
     * Revokes through the newer endpoint, POSTing the token and its type hint as form parameters.
     * Blank token or null hint raises TokenResponseException rather than IllegalArgumentException.
     */
    public boolean revokeToken(String token, OauthTokenTypeHint hint) throws TokenResponseException {
        if (Utils.isBlank(authDomain)) {
            throw new IllegalArgumentException("invalid auth domain");
        }
        if (Utils.isBlank(token)) {
            throw new TokenResponseException("invalid access token");
        }
        if (hint == null) {
            throw new TokenResponseException("invalid token type hint");
        }
        String revokeTokenUrl = Constants.OAuth.getRevokeTokenV1Url(liveMode, authDomain, isCustomDomain);
        try {
            String params = new RevokeTokenRequest(token, hint).toFormParams();
            HttpRequest request = new HttpRequest(revokeTokenUrl, HttpMethod.POST);
            request.setContentType("application/x-www-form-urlencoded");
            request.setPayload(params.getBytes(StandardCharsets.UTF_8));
            HttpResponse response = urlFetcher.makeRequest(request);
            tokenResponseHelper.checkErrorResponse(response);
        } catch (TokenResponseException tre) {
            throw tre;
        } catch (IOException | FullAuthApiException | UnauthorizedException e) {
            throw new TokenResponseException(e.getMessage(), e);
        }
        return true;
    }

    /**
     * Sends a GET to the social access token URL with the request's properties as query parameters
     * and the caller's token as a Bearer header. An empty Optional means the server answered not
     * found; other failures throw.
     */
    public Optional<OauthAccessToken> makeSocialAccessTokenRequest(String token, SocialAccessTokenRequest request) throws TokenResponseException {
        try {
            // The request object is turned into a property map, and buildURLWithParams drops null
            // and empty values from it.
            String url = buildURLWithParams(getSocialAccessTokenUrl(), Utils.toPropertyMap(request));
            HttpRequest httpRequest = new HttpRequest(url, HttpMethod.GET);
            httpRequest.addHeader("Authorization", String.format("Bearer %s", token));
            HttpResponse response = urlFetcher.makeRequest(httpRequest);
            return handleSocialAccessTokenRequest(response);
        } catch (TokenResponseException tre) {
            throw tre;
        } catch (IOException | FullAuthApiException e) {
            throw new TokenResponseException(e.getMessage(), e);
        }
    }

    /**
     * Shared endpoint for every grant: the request serializes itself to form parameters, which are
     * sent as UTF-8 bytes in a POST to the token URL. The helper turns the response into a token
     * or throws.
     */
    public OauthAccessToken makeTokenRequest(OauthTokenRequest request) throws TokenResponseException {
        try {
            String params = request.toFormParams();
            HttpRequest httpRequest = new HttpRequest(getTokenUrl(), HttpMethod.POST);
            httpRequest.setContentType("application/x-www-form-urlencoded");
            httpRequest.setPayload(params.getBytes(StandardCharsets.UTF_8));
            HttpResponse response = urlFetcher.makeRequest(httpRequest);
            return tokenResponseHelper.responseHandler(response);
        } catch (TokenResponseException tre) {
            // Rethrown as is so server-reported token errors keep their details; other checked
            // failures are wrapped with their message and cause.
            throw tre;
        } catch (IOException | FullAuthApiException | UnauthorizedException e) {
            throw new TokenResponseException(e.getMessage(), e);
        }
    }

    /**
     * Maps the HTTP response to a result: 404 gives an empty Optional, other failures throw with a
     * parsed error, and success is deserialized into a token.
     */
    private Optional<OauthAccessToken> handleSocialAccessTokenRequest(HttpResponse response) throws TokenResponseException {
        OauthAccessToken accessToken;
        if (response.isNotFound()) {
            return Optional.empty();
        }
        if (!response.isSuccessful()) {
            // If the error body is not valid JSON for the error type, a fallback error is built
            // with code "json_exception" and the raw body as its description, so a
            // TokenResponseException is always thrown with some detail.
            OauthTokenErrorResponse errorResponse = Utils.safeConvertJson(
                    response.getResponseContent(),
                    OauthTokenErrorResponse.class
            );
            if (errorResponse == null) {
                errorResponse = new OauthTokenErrorResponse(
                        "json_exception",
                        response.getResponseContent()
                );
            }
            throw new TokenResponseException(errorResponse);
        }
        // Parse failures on a successful response become TokenResponseException so callers only
        // deal with one checked type.
        try {
            accessToken = jacksonObjectMapper.readValue(
                    response.getResponseContent(),
                    OauthAccessToken.class
            );
            return Optional.of(accessToken);
        } catch (JsonProcessingException e) {
            throw new TokenResponseException("Failed to process json response", e);
        }
    }

    /**
     * Shared precondition for client-based calls: the auth domain and client id must be non-blank,
     * and the secret too when requireSecret is true. Only generateAuthorizationUrl passes false.
     */
    private void defaultClientParamCheck(boolean requireSecret) {
        if (Utils.isBlank(authDomain)) {
            throw new IllegalArgumentException("invalid auth domain");
        }
        if (Utils.isBlank(clientId)) {
            throw new IllegalArgumentException("invalid clientId");
        }
        if (requireSecret && Utils.isBlank(clientSecret)) {
            throw new IllegalArgumentException("invalid client secret");
        }
    }

    /**
     * SneakyThrows lets the checked encoding exception from URLEncoder escape undeclared; URI
     * parse errors become IllegalStateException.
     */
    @SneakyThrows
    private String buildURLWithParams(String urlTemplate, Map<String, Object> params) {
        try {
            URI uri = new URI(urlTemplate);
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values and values whose string form is empty are skipped, so they never
                // appear as "key=" in the query.
                Optional<String> optional = Optional.ofNullable(entry.getValue())
                        .map(Object::toString)
                        .filter(StringUtils::isNotEmpty);
                if (!optional.isPresent()) {
                    continue;
                }
                // Keys and values are form-encoded as UTF-8, so a space becomes '+'.
                String encodeKV = URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8.name()) + "="
                        + URLEncoder.encode(optional.get(), StandardCharsets.UTF_8.name());
                // Separators go only between pairs, so the first written pair has no leading
                // ampersand.
                if (!builder.toString().isEmpty()) {
                    builder.append("&");
                }
                builder.append(encodeKV);
            }
            String base = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
            return base + "?" + builder + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fluent setters named after the fields return the builder, so calls chain as
     * builder().clientId(...).clientSecret(...).build().
     */
    @Setter
    @Accessors(chain = true, fluent = true)
    public static class FullAuthOauthServiceBuilder {

        private boolean liveMode;
        private String authDomain;
        private boolean isCustomDomain;
        /**
         * Left null unless set; the service constructor then treats null as SSL on.
         */
        private Boolean ssl;
        private String project;
        private OauthResponseType responseType;
        private String clientId;
        private String clientSecret;
        /**
         * Collects scopes in insertion order and may hold duplicates; build turns it into a set.
         */
        private ArrayList<String> scopes;
        private String redirectUri;
        private String state;
        private OauthAccessType accessType;
        private OauthApprovalPrompt approvalPrompt;
        private OauthApprovalPrompt socialPrompt;
        private String applicationName;
        /**
         * Stays 0 if never set and is passed to TokenInfoService unchanged.
         */
        private int threadPoolSize;

        /**
         * Package-private so outside callers start from the static builder methods, which seed the
         * mode and auth domain.
         */
        FullAuthOauthServiceBuilder() {
        }

        /**
         * Converts the scope list into an unmodifiable set and calls the service constructor with
         * the current field values.
         */
        public FullAuthOauthService build() {
            Set<String> scopes;

            // A null list counts as empty, so the service always receives a non-null set.
            switch (this.scopes == null ? 0 : this.scopes.size()) {
                case 0:
                    scopes = Collections.emptySet();
                    break;
                case 1:
                    scopes = Collections.singleton(this.scopes.get(0));
                    break;
                default:
                    // Capacity is about four thirds of the list size to suit the default 0.75 load
                    // factor: 6 scopes give 1 + 6 + 3/3 = 8, and 2 give 1 + 2 + (-1)/3 = 3. Sizes
                    // of 2^30 or more use Integer.MAX_VALUE.
                    scopes = new LinkedHashSet<String>(this.scopes.size() < 1073741824 ? 1 + this.scopes.size() + (this.scopes.size() - 3) / 3 : Integer.MAX_VALUE);
                    // Duplicates are dropped here while the first occurrence order is kept.
                    scopes.addAll(this.scopes);
                    // The set is a separate copy, so later changes to the builder's list do not
                    // reach a built service.
                    scopes = Collections.unmodifiableSet(scopes);
            }

            return new FullAuthOauthService(liveMode, authDomain, isCustomDomain, ssl, project, responseType, clientId, clientSecret, scopes, redirectUri, state, accessType, approvalPrompt, socialPrompt, applicationName, threadPoolSize);
        }

        /**
         * Empties the collected scopes; does nothing if none were ever added.
         */
        public FullAuthOauthServiceBuilder clearScopes() {
            if (this.scopes != null) {
                this.scopes.clear();
            }

            return this;
        }

        /**
         * Creates the list on first use and appends one scope.
         */
        public FullAuthOauthServiceBuilder scope(String scope) {
            if (this.scopes == null) {
                this.scopes = new ArrayList<String>();
            }

            this.scopes.add(scope);
            return this;
        }

        /**
         * Appends to any scopes already collected rather than replacing them; a null collection
         * throws NullPointerException.
         */
        public FullAuthOauthServiceBuilder scopes(Collection<? extends String> scopes) {
            if (scopes == null) {
                throw new NullPointerException("scopes cannot be null");
            } else {
                if (this.scopes == null) {
                    this.scopes = new ArrayList<String>();
                }

                this.scopes.addAll(scopes);
                return this;
            }
        }

        /**
         * Prints every builder field; enum and list values go through String.valueOf so unset ones
         * show as "null".
         */
        @Override
        public String toString() {
            boolean liveMode = this.liveMode;
            String authDomain = this.authDomain;
            boolean isCustomDomain = this.isCustomDomain;
            Boolean ssl = this.ssl;
            String project = this.project;
            String responseType = String.valueOf(this.responseType);
            String clientId = this.clientId;
            String clientSecret = this.clientSecret;
            String scopes = String.valueOf(this.scopes);
            String redirectUri = this.redirectUri;
            String state = this.state;
            String accessType = String.valueOf(this.accessType);
            String approvalPrompt = String.valueOf(this.approvalPrompt);
            String socialPrompt = String.valueOf(this.socialPrompt);
            String applicationName = this.applicationName;
            int threadPoolSize = this.threadPoolSize;
            return "FullAuthOauthService.FullAuthOauthServiceBuilder(liveMode=" + liveMode + ", authDomain=" + authDomain + ", isCustomDomain=" + isCustomDomain + ", ssl=" + ssl + ", project=" + project + ", responseType=" + responseType + ", clientId=" + clientId + ", clientSecret=" + clientSecret + ", scopes=" + scopes + ", redirectUri=" + redirectUri + ", state=" + state + ", accessType=" + accessType + ", approvalPrompt=" + approvalPrompt + ", socialPrompt=" + socialPrompt + ", applicationName=" + applicationName + ", threadPoolSize=" + threadPoolSize + ")";
        }
    }
}
