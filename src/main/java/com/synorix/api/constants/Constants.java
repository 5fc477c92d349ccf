/*
 * Builds the URLs of the identity service by joining a scheme, a host and a fixed path.
 * rawDomainUrl is where an auth domain becomes a host: a custom domain is used as given; any other
 * is put in front of the live or staging identity host that liveMode picks. The OAuth and MFA
 * groups append their paths to that. Api and ReleaseManagement put a fixed sub-domain in front of
 * the same host, and Api also offers path builders that percent-encode their one variable segment.
 */
package com.synorix.api.constants;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

/**
 * Hosts and endpoint paths of the auth and API servers. An auth domain is a sub-domain of the
 * identity host (live or staging), or the full host name when it is a custom domain.
 */
public final class Constants {
    private static final String LIVE_HOST = "identity.example";
    private static final String STAGING_HOST = "staging.identity.example";

    private Constants() {
    }

    /**
     * Live gives "identity.example" and staging gives "staging.identity.example". Every URL here
     * that isn't for a custom domain is built on this host.
     */
    private static String host(boolean liveMode) {
        return liveMode ? LIVE_HOST : STAGING_HOST;
    }

    public static String getAuthDomain(boolean liveMode) {
        return "accounts";
    }

    public static String getAppId(boolean liveMode) {
        return liveMode ? "auth-sdk" : "auth-sdk-staging";
    }

    public static final class OAuth {
        private OAuth() {
        }

        /**
         * E.g. (true, "acme", false, true) gives "https://acme.identity.example".
         */
        public static String rawDomainUrl(boolean liveMode, String authDomain, boolean isCustomDomain, boolean ssl) {
            String domain = isCustomDomain ? authDomain : authDomain + "." + host(liveMode);
            return (ssl ? "https://" : "http://") + domain;
        }

        public static String getAuthorizeUrl(boolean liveMode, String authDomain, boolean isCustomDomain) {
            // The authorization, revoke, SSO setup and service login URLs always use https. Only
            // the token, token info and social token URLs take the scheme from the caller's ssl
            // flag.
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, true) + "/o/oauth2/auth";
        }

        public static String getTokenUrl(boolean liveMode, String authDomain, boolean isCustomDomain, boolean ssl) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, ssl) + "/o/oauth2/v1/token";
        }

        public static String getTokenInfoUrl(boolean liveMode, String authDomain, boolean isCustomDomain, boolean ssl) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, ssl) + "/o/oauth2/v1/tokeninfo";
        }

        public static String getSocialAccessToken(boolean liveMode, String authDomain, boolean isCustomDomain, boolean ssl) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, ssl) + "/o/oauth2/v1/social/token";
        }

        public static String getRevokeTokenUrl(boolean liveMode, String authDomain, boolean isCustomDomain) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, true) + "/o/oauth2/revoke";
        }

        public static String getRevokeTokenV1Url(boolean liveMode, String authDomain, boolean isCustomDomain) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, true) + "/o/oauth2/v1/revoke";
        }

        public static String getSSOSetupUrl(boolean liveMode, String authDomain, boolean isCustomDomain) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, true) + "/sso/setup";
        }

        public static String getServiceLoginUrl(boolean liveMode, String authDomain, boolean isCustomDomain) {
            return rawDomainUrl(liveMode, authDomain, isCustomDomain, true) + "/o/serviceLogin";
        }
    }

    public static final class MFA {
        private MFA() {
        }

        private static String base(boolean liveMode, String authDomain) {
            return OAuth.rawDomainUrl(liveMode, authDomain, false, true) + "/mfa/v1/email/otp";
        }

        public static String getSendEmailOTPEndpoint(boolean liveMode, String authDomain) {
            return base(liveMode, authDomain) + "/send";
        }

        public static String getVerifyEmailOTPEndpoint(boolean liveMode, String authDomain) {
            return base(liveMode, authDomain) + "/verify";
        }

        public static String getResendEmailOTPEndpoint(boolean liveMode, String authDomain) {
            return base(liveMode, authDomain) + "/resend";
        }
    }

    public static final class Api {
        private Api() {
        }

        /** Paths are appended to this base: "/api/v1/...". */
        public static String getUrl(boolean liveMode) {
            return "https://api." + host(liveMode);
        }

        public static String getApiKeyByIdPath(String apiKeyId) {
            return "/api/v1/api-keys/" + encode(apiKeyId);
        }

        /** The member is "type:id", e.g. "user:42". */
        public static final Function<String, String> IAM_ACCESS_POLICY_MEMBER_PATH_BUILDER =
                member -> "/api/v1/iam/accessPolicy/member/" + encode(member);

        public static final Function<String, String> IAM_ACCESS_POLICY_BY_ID_PATH_BUILDER =
                policyId -> "/api/v1/iam/accessPolicy/" + encode(policyId);

        private static String encode(String pathSegment) {
            // URLEncoder writes form encoding, where a space becomes "+". A literal "+" has
            // already become "%2B" by then, so the replace turns only spaces into "%20", as a path
            // needs. E.g. "user:42" becomes "user%3A42" and "a b" becomes "a%20b". A null segment
            // throws NullPointerException.
            return URLEncoder.encode(pathSegment, StandardCharsets.UTF_8).replace("+", "%20");
        }
    }

    public static final class ReleaseManagement {
        private ReleaseManagement() {
        }

        public static String getUrl(boolean liveMode) {
            return "https://release." + host(liveMode);
        }
    }
}
