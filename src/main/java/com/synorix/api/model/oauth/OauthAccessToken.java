/*
 * Holds an OAuth token response and maps it to and from JSON with Jackson, with Lombok supplying
 * most accessors. The setters for type, token_type and access_type take the raw JSON strings and
 * turn them into enums through each enum's lookup method. Expiry is stored as an absolute time in
 * milliseconds. getExpiresIn and isExpired compute the remaining lifetime from that stored time
 * against the current clock, so their results change between calls.
 */
package com.synorix.api.model.oauth;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.AccessTokenType;
import com.synorix.api.enums.OauthAccessType;
import com.synorix.api.enums.OauthTokenType;
import com.synorix.api.model.mfa.MFASession;
import lombok.Data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class OauthAccessToken implements Serializable
{
    private static final long serialVersionUID = 7302653010892830945L;

    @JsonProperty("access_token")
    private String          accessToken;

    @JsonProperty("id_token")
    private String          idToken;

    @JsonProperty("refresh_token")
    private String          refreshToken;

    @JsonProperty("type")
    private AccessTokenType             type;

    @JsonProperty("token_type")
    private OauthTokenType              tokenType;

    /**
     * An absolute epoch time in milliseconds, compared against System.currentTimeMillis(); the
     * remaining-time values below are all derived from it.
     */
    @JsonProperty("expires")
    private long            expires;

    @JsonProperty("issued_to")
    private String          issuedTo;

    @JsonProperty("scopes")
    private Set<String>     scopes;

    @JsonProperty("access_type")
    private OauthAccessType             accessType;

    @JsonProperty("user_id")
    private String          userId;

    @JsonProperty("proj_id")
    private String          projId;

    @JsonProperty("sso_token")
    private String          ssoToken;

    @JsonProperty("acct_id")
    private String          accountId;

    @JsonProperty("acct_ids")
    private Set<String>     accountIds;

    @JsonProperty("ok")
    private boolean         ok;

    @JsonProperty("data")
    private MFASession      data;

    @JsonProperty("token_type")
    public void setTokenType( String value ) {
        // What an unrecognised string maps to depends on OauthTokenType.getType.
        tokenType = OauthTokenType.getType( value );
    }

    @JsonProperty("type")
    public void setType( String value ) {
        type = AccessTokenType.fromValue( value );
    }

    @JsonProperty("access_type")
    public void setAccessType( String value ) {
        accessType = OauthAccessType.getType( value );
    }

    @JsonProperty("scopes")
    public void setScopes( Collection<String> scopes )
    {
        // A null collection leaves the existing scopes untouched rather than clearing them; a
        // non-null one is copied into a new HashSet, so duplicates collapse and later changes to
        // the caller's collection don't reach the token.
        if( scopes != null )
        {
            this.scopes = new HashSet<String>( scopes );
        }
    }

    @JsonProperty("expires_in")
    public long getExpiresIn()
    {
        //Return seconds
        if( isExpired() ) {
            return 0;
        } else {
            // Integer division truncates toward zero, e.g. expires 5500 ms ahead gives 5; the
            // expired branch above keeps the result from going negative.
            long sec = (this.expires - System.currentTimeMillis()) / 1000;
            return sec;
        }
    }

    @JsonIgnore
    public boolean isExpired() {
        return isExpired( 0 );
    }

    @JsonIgnore
    public boolean isExpired( long leewaySeconds )
    {
        // The leeway moves "now" forward, so a token with 30 s left counts as expired for leeway
        // 60; a current time exactly equal to expires is not yet expired.
        return (System.currentTimeMillis() + ( leewaySeconds * 1000)) > expires;
    }
}
