/*
 * Stand-in for the Square Point of Sale SDK (no registry serves it). The Square POS app is an
 * outside program that takes the payment: this stand-in builds the charge intent that would open
 * it, reports whether an app on the device answers that intent, and reads its result intent.
 * It takes no payment itself.
 */
package com.squareup.sdk.pos;

import android.content.Intent;

public interface PosClient {
    boolean isPointOfSaleInstalled();

    Intent createChargeIntent(ChargeRequest request);

    void launchPointOfSale();

    ChargeRequest.Success parseChargeSuccess(Intent data);

    ChargeRequest.Error parseChargeError(Intent data);
}
