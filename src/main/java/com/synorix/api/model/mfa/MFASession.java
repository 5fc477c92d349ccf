/*
 * Serializable holder for an MFA session: its token, whether MFA is on, the MFA types offered and
 * an MFA code.
 */
package com.synorix.api.model.mfa;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.synorix.api.enums.MFATypes;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.Set;

@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class MFASession implements Serializable {

    private static final long serialVersionUID = -6832283509697708870L;

    /**
     * The JSON name is token, while the Java field is mfaSessionToken.
     */
    @JsonProperty("token")
    private String mfaSessionToken;
    /**
     * The explicit JSON name keeps the key as isMFAEnabled whatever Lombok names the accessors.
     */
    @JsonProperty("isMFAEnabled")
    private boolean isMFAEnabled;
    @JsonProperty("availableMFATypes")
    private Set<MFATypes> availableMFATypes;

    @JsonProperty("mfaCode")
    private String mfaCode;
}
