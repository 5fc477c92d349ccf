/*
 * Holds a payment intent response bound by Jackson: a client_secret string, a nested PaymentJDO
 * transaction and a paymentStatus string, with unknown keys ignored and plain accessors.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentIntentJDO {

    @JsonProperty("client_secret")
    String client_secret;

    /**
     * Bound as a nested object using PaymentJDO's own mapping; it stays null when the key is
     * absent.
     */
    @JsonProperty("transaction")
    PaymentJDO transaction;

    @JsonProperty("paymentStatus")
    String paymentStatus;

    @Override
    public String toString() {
        // The transaction is quoted as though it were a string, so its text is whatever
        // PaymentJDO's toString returns. A null transaction prints as 'null'.
        return "PaymentIntentJDO{" +
                "client_secret='" + client_secret + '\'' +
                ", transaction='" + transaction + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                '}';
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public PaymentJDO getTransaction() {
        return transaction;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setTransaction(PaymentJDO transaction) {
        this.transaction = transaction;
    }
}
