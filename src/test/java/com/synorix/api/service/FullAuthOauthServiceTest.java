/*
 * Tests two parts of the OAuth client without a real auth server. One is a token refresh against a
 * local JDK HttpServer that records the request and answers with a fixed token. The other is a
 * limited-login request read from JSON and written back as form parameters.
 */
package com.synorix.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.synorix.api.enums.OauthExpiryType;
import com.synorix.api.enums.OauthTokenType;
import com.synorix.api.model.oauth.OauthAccessToken;
import com.synorix.api.model.oauth.request.FacebookLimitedLoginRequest;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Test;

public class FullAuthOauthServiceTest {

    /** The session's token refresh: the refresh grant goes out as a form, the reply becomes the new token. */
    @Test
    public void refreshPostsTheRefreshGrantAndReadsTheNewToken() throws Exception {
        // An hour ahead, so the returned token is not yet expired when isExpired is checked.
        long expires = System.currentTimeMillis() + 3_600_000;
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<String> form = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which getAddress() reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The handler keeps the last request's path and raw form body for the assertions after the
        // call returns.
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            form.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // unknown_field must be ignored when the reply is read into the token.
            byte[] body = ("{\"access_token\":\"new-access\",\"token_type\":\"bearer\",\"expires\":" + expires
                    + ",\"unknown_field\":1}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // A custom domain with ssl off points the client at the local server over plain HTTP.
            FullAuthOauthService service = FullAuthOauthService.builder(false)
                    .authDomain("localhost:" + server.getAddress().getPort()).isCustomDomain(true).ssl(false)
                    .clientId("client").clientSecret("secret").build();

            OauthAccessToken token = service.refreshAccessToken("old-refresh", OauthExpiryType.LONG);

            assertEquals("/o/oauth2/v1/token", path.get());
            // The form is split at the first "=" only and is not URL-decoded, which works because
            // none of these values needs encoding. A repeated name would make toMap throw.
            Map<String, String> params = Arrays.stream(form.get().split("&"))
                    .map(pair -> pair.split("=", 2))
                    .collect(Collectors.toMap(kv -> kv[0], kv -> kv[1]));
            // OauthExpiryType.LONG is sent as expiry_type=long, and the client credentials travel
            // in the form body.
            assertEquals(Map.of("grant_type", "refresh_token", "refresh_token", "old-refresh",
                    "expiry_type", "long", "client_id", "client", "client_secret", "secret"), params);
            assertEquals("new-access", token.getAccessToken());
            assertEquals(OauthTokenType.BEARER, token.getTokenType());
            assertEquals(expires, token.getExpires());
            assertFalse(token.isExpired());
        } finally {
            // stop(0) shuts the server down at once, even after a failed assertion.
            server.stop(0);
        }
    }

    /** A limited-login request read from JSON, as its JSON annotations allow, keeps its token, scope and access type. */
    @Test
    public void facebookLimitedLoginRequestReadsFromJson() throws Exception {
        FacebookLimitedLoginRequest request = new ObjectMapper().readValue(
                "{\"facebook_id_token\":\"id-token\",\"scope\":\"read write\",\"access_type\":\"online\"}",
                FacebookLimitedLoginRequest.class);

        // The space in the scope is form-encoded as "+". The parameters keep the order token,
        // scope, access type.
        assertEquals("facebook_id_token=id-token&scope=read+write&access_type=online", request.toFormParams());
    }
}
