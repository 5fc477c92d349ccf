/*
 * Abstract base holding connection settings shared by auth service subclasses: live mode, auth
 * domain, custom-domain flag, project and SSL flag. The constructor stores these and builds one
 * UrlFetcher whose user agent comes from an SDK properties resource plus the product name.
 * Subclasses call the protected helpers, which pass the stored settings to Constants.OAuth to form
 * the authorize, token, token-info and social access-token URLs.
 */
package com.synorix.api.service;

import co.seltedor.platform.useragentutils.SdkInfoProvider;

import com.synorix.api.constants.Constants;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.JacksonObjectMapper;

import lombok.NonNull;

public abstract class AWAuthService {
    protected final JacksonObjectMapper jacksonObjectMapper = new JacksonObjectMapper();
    /**
     * These defaults never survive construction, because the only constructor assigns liveMode,
     * isCustomDomain and ssl from its arguments.
     */
    protected boolean liveMode = true;
    protected boolean isCustomDomain = false;
    protected boolean ssl = true;
    protected final String authDomain;
    protected String project;
    protected UrlFetcher urlFetcher;

    protected AWAuthService(boolean liveMode, @NonNull String authDomain, boolean customDomain, String project, boolean ssl, String productName) {
        this.liveMode = liveMode;
        this.authDomain = authDomain;
        this.isCustomDomain = customDomain;
        this.project = project;
        this.ssl = ssl;

        // The properties resource is read through the Constants class loader.
        SdkInfoProvider sdkInfoProvider = new SdkInfoProvider(Constants.class.getClassLoader().getResourceAsStream("lucy-auth-sdk.properties"), productName);
        urlFetcher = new UrlFetcher(sdkInfoProvider.getUserAgent());
    }

    @SuppressWarnings("unused")
    public JacksonObjectMapper getJacksonObjectMapper() {
        return jacksonObjectMapper;
    }

    @SuppressWarnings("unused")
    public UrlFetcher getUrlFetcher() {
        return urlFetcher;
    }

    @SuppressWarnings("unused")
    public boolean isLiveMode() {
        return liveMode;
    }

    @SuppressWarnings("unused")
    public String getAuthDomain() {
        return authDomain;
    }

    @SuppressWarnings("unused")
    public boolean isCustomDomain() {
        return isCustomDomain;
    }

    @SuppressWarnings("unused")
    public String getProject() {
        return project;
    }
    @SuppressWarnings("unused")
    public boolean isSsl() {
        return ssl;
    }

    /**
     * Unlike the other three URL helpers, this one does not pass the ssl flag.
     */
    protected String getAuthorizeUrl() {
        return Constants.OAuth.getAuthorizeUrl(liveMode, authDomain, isCustomDomain);
    }

    protected String getSocialAccessTokenUrl() {
        return Constants.OAuth.getSocialAccessToken(liveMode, authDomain, isCustomDomain, ssl);
    }

    protected String getTokenUrl() {
        return Constants.OAuth.getTokenUrl(liveMode, authDomain, isCustomDomain, ssl);
    }

    protected String getTokenInfoUrl() {
        return Constants.OAuth.getTokenInfoUrl(liveMode, authDomain, isCustomDomain, ssl);
    }

}
