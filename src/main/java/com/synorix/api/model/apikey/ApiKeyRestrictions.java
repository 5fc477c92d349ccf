/*
 * Holds the IP addresses and referrers an API key is limited to.
 */
package com.synorix.api.model.apikey;

import lombok.Getter;
import lombok.Setter;

import java.util.Set;

@Getter
@Setter
public class ApiKeyRestrictions {

    private Set<String> allowedIps;

    private Set<String> allowedReferrers;
}
