/*
 * Carries a request's IP address and referrer, with Lombok-generated accessors.
 */
package com.synorix.api.model.apikey;

import lombok.Data;

@Data
public class RequestContext {

    private String ipAddress;
    private String referrer;

}
