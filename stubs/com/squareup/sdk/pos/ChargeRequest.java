/*
 * Stand-in for the Square Point of Sale SDK (no registry serves it). The Square POS app is an
 * outside program that takes the payment: this stand-in builds the charge intent that would open
 * it, reports whether an app on the device answers that intent, and reads its result intent.
 * It takes no payment itself.
 */
package com.squareup.sdk.pos;

import java.util.concurrent.TimeUnit;

public final class ChargeRequest {
    public final int totalAmount;
    public final CurrencyCode currencyCode;
    public final String note;
    public final String locationId;
    public final long autoReturnMillis;
    public final java.util.Set<TenderType> tenderTypes;

    private ChargeRequest(Builder builder) {
        totalAmount = builder.totalAmount;
        currencyCode = builder.currencyCode;
        note = builder.note;
        locationId = builder.locationId;
        autoReturnMillis = builder.autoReturnMillis;
        tenderTypes = builder.tenderTypes;
    }

    public enum ErrorCode {
        ILLEGAL_LOCATION_ID,
        INVALID_REQUEST,
        NO_EMPLOYEE_LOGGED_IN,
        TRANSACTION_ALREADY_IN_PROGRESS,
        TRANSACTION_CANCELED,
        USER_NOT_LOGGED_IN,
        UNSUPPORTED_API_VERSION
    }

    public static final class Success {
        public final String clientTransactionId;
        public final String serverTransactionId;

        Success(String clientTransactionId, String serverTransactionId) {
            this.clientTransactionId = clientTransactionId;
            this.serverTransactionId = serverTransactionId;
        }
    }

    public static final class Error {
        public final ErrorCode code;
        public final String debugDescription;

        Error(ErrorCode code, String debugDescription) {
            this.code = code;
            this.debugDescription = debugDescription;
        }
    }

    public static final class Builder {
        private final int totalAmount;
        private final CurrencyCode currencyCode;
        private String note;
        private String locationId;
        private long autoReturnMillis;
        private java.util.Set<TenderType> tenderTypes = java.util.EnumSet.allOf(TenderType.class);

        public Builder(int totalAmount, CurrencyCode currencyCode) {
            this.totalAmount = totalAmount;
            this.currencyCode = currencyCode;
        }

        public Builder note(String note) {
            this.note = note;
            return this;
        }

        public Builder enforceBusinessLocation(String locationId) {
            this.locationId = locationId;
            return this;
        }

        public Builder autoReturn(long timeout, TimeUnit unit) {
            this.autoReturnMillis = unit.toMillis(timeout);
            return this;
        }

        /** The tenders the point-of-sale app may offer for this charge. */
        public Builder restrictTendersTo(java.util.Collection<TenderType> types) {
            this.tenderTypes = java.util.EnumSet.copyOf(types);
            return this;
        }

        public ChargeRequest build() {
            return new ChargeRequest(this);
        }
    }

    /** The ways of paying that a charge may be taken by. */
    public enum TenderType {
        CARD,
        CARD_ON_FILE,
        CASH,
        OTHER
    }
}
