/*
 * Immutable Redis connection settings built with Lombok's builder. Unset fields default to no SSL,
 * port 6379 and database 0, and the password is left out of toString.
 */
package com.synorix.api.model;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
@Getter
@Builder
public class RedisConfig {

    @Builder.Default
    private final Boolean ssl = false;
    private final String ipAddress;
    @Builder.Default
    private final int port = 6379;
    @ToString.Exclude
    private final String password;
    private final int maxConnections;
    @Builder.Default
    private final int databaseNumber = 0;

}
