package com.synorix.api.service;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Collection;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;

/**
 * A service account's key pair id and private key. jwtString signs the assertion that the JWT
 * bearer grant (FullAuthOauthService.requestAccessTokenWithJWT) trades for an access token.
 */
public class ServiceAccountCredentials {
    private final String serviceAccountId;
    private final String publicKeyId;
    private final PrivateKey privateKey;

    public ServiceAccountCredentials(String serviceAccountId, String publicKeyId, PrivateKey privateKey) {
        this.serviceAccountId = serviceAccountId;
        this.publicKeyId = publicKeyId;
        this.privateKey = privateKey;
    }

    public String getPublicKeyId() {
        return publicKeyId;
    }

    /**
     * An RS256 JWT issued by the service account for the given scopes (space-separated in
     * "scope"), valid for five minutes, with the key id in its header.
     */
    public String jwtString(Collection<String> scopes) throws IOException {
        JwtClaims claims = new JwtClaims();
        claims.setIssuer(serviceAccountId);
        claims.setSubject(serviceAccountId);
        claims.setIssuedAtToNow();
        claims.setExpirationTimeMinutesInTheFuture(5);
        claims.setGeneratedJwtId();
        claims.setStringClaim("scope", String.join(" ", scopes));

        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setKey(privateKey);
        jws.setKeyIdHeaderValue(publicKeyId);
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.RSA_USING_SHA256);
        try {
            return jws.getCompactSerialization();
        } catch (JoseException e) {
            throw new IOException("could not sign the service account JWT: " + e.getMessage(), e);
        }
    }
}
