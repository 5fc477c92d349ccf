/*
 * Turns API key lifetime choices into an absolute expiry in epoch seconds; NEVER gives null.
 */
package com.synorix.api.enums;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

public enum ApiKeyExpiry {
    THIRTY_DAYS(30),
    NINETY_DAYS(90),
    NEVER(null);

    private final Integer days;

    ApiKeyExpiry(Integer days) {
        this.days = days;
    }

    /**
     * Counts from the current instant, so THIRTY_DAYS at epoch second 0 returns 2592000.
     */
    public Long calculateExpiryTimestamp() {
        if (this == NEVER || days == null) {
            return null;
        }
        Instant expiryTime = Instant.now().plus(days, ChronoUnit.DAYS);
        return expiryTime.getEpochSecond();
    }
}
