/*
 * Reads values out of JWT strings through one shared jose4j consumer that parses claims with every
 * validator and signature check turned off. The extract methods all go through
 * extractClaimsFromAccessToken and turn parse failures or malformed claims into null, whereas
 * isJwtExpired reports them as TokenResponseException. extractAuthToken separately pulls the raw
 * token out of an Authorization header value.
 */
package com.synorix.api.utils;

import com.synorix.api.exception.TokenResponseException;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;

/**
 * To get the data from a JWT token
 */
public class TokenUtil {

    /**
     * Built once and shared by all methods; since no validator runs, expired tokens still parse,
     * and expiry is only looked at where isJwtExpired compares it by hand.
     */
    private static final JwtConsumer jwtConsumer = new JwtConsumerBuilder()
            .setSkipAllValidators()
            .setDisableRequireSignature()
            .setSkipSignatureVerification()
            .build();

    /**
     * Expects exactly a scheme, one space and a token: "Bearer abc" with scheme "bearer" returns
     * "abc" because the match ignores case, but "Bearer  abc" with two spaces splits into three
     * parts and returns null.
     */
    public static String extractAuthToken(String authorization, String scheme) {
        if (Utils.isBlank(authorization) || scheme == null) {
            return null;
        }
        String[] strings = authorization.trim().split(" ");
        if (strings.length == 2 && scheme.equalsIgnoreCase(strings[0])) {
            return strings[1];
        }
        return null;
    }

    public static String extractIssuerFromAccessToken(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        JwtClaims claims = extractClaimsFromAccessToken(accessToken);
        if (claims == null) {
            return null;
        }
        try {
            return claims.getIssuer();
        } catch (MalformedClaimException e) {
            return null;
        }
    }

    public static JwtClaims extractClaimsFromAccessToken(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        try {
            return jwtConsumer.processToClaims(accessToken);
        } catch (InvalidJwtException e) {
            return null;
        }
    }

    public static String extractSubjectFromServiceAuthToken(String serviceAuthToken) {
        JwtClaims claims = extractClaimsFromServiceAuthToken(serviceAuthToken);
        if (claims == null) {
            return null;
        }
        try {
            return claims.getSubject();
        } catch (MalformedClaimException e) {
            return null;
        }
    }

    public static JwtClaims extractClaimsFromServiceAuthToken(String serviceAuthToken) {
        // service auth tokens are also JWT tokens so use the same method in this case
        return extractClaimsFromAccessToken(serviceAuthToken);
    }

    /**
     * True only when the issuer claim ends with the staging suffix; an unparseable token or an
     * absent issuer gives false.
     */
    public static boolean isNewStagingEnv(String accessToken) {
        String issuer = extractIssuerFromAccessToken(accessToken);
        return issuer != null && issuer.endsWith("staging.identity.example");
    }

    /**
     * Parses with the shared consumer directly rather than the null-returning helper, so a parse
     * failure becomes TokenResponseException; the token counts as expired when its exp time is
     * before the current time.
     */
    public static boolean isJwtExpired(String idToken) throws TokenResponseException {
        try {
            JwtClaims jwtClaims = jwtConsumer.processToClaims(idToken);
            return jwtClaims.getExpirationTime()
                    .isBefore(NumericDate.now());
        } catch (InvalidJwtException | MalformedClaimException e) {
            throw new TokenResponseException("Token is invalid or malformed.");
        }
    }
}
