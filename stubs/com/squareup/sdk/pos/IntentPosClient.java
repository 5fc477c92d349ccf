/*
 * Stand-in for the Square Point of Sale SDK (no registry serves it). The Square POS app is an
 * outside program that takes the payment: this stand-in builds the charge intent that would open
 * it, reports whether an app on the device answers that intent, and reads its result intent.
 * It takes no payment itself.
 */
package com.squareup.sdk.pos;

import android.content.Context;
import android.content.Intent;

/**
 * Any installed app that answers the charge action counts as Point of Sale here, and the charge
 * intent names no package, whereas Square's own client aims its intents at the Square Point of
 * Sale app alone.
 */
final class IntentPosClient implements PosClient {
    static final String ACTION_CHARGE = "com.squareup.pos.action.CHARGE";
    static final String EXTRA_CLIENT_ID = "pos.client_id";
    static final String EXTRA_AMOUNT = "pos.amount";
    static final String EXTRA_CURRENCY = "pos.currency";
    static final String EXTRA_NOTE = "pos.note";
    static final String EXTRA_LOCATION_ID = "pos.location_id";
    static final String EXTRA_AUTO_RETURN_MILLIS = "pos.auto_return_millis";
    static final String EXTRA_TENDER_TYPES = "pos.tender_types";
    static final String EXTRA_CLIENT_TRANSACTION_ID = "pos.client_transaction_id";
    static final String EXTRA_SERVER_TRANSACTION_ID = "pos.server_transaction_id";
    static final String EXTRA_ERROR_CODE = "pos.error_code";
    static final String EXTRA_ERROR_DESCRIPTION = "pos.error_description";

    private final Context context;
    private final String clientId;

    IntentPosClient(Context context, String clientId) {
        this.context = context;
        this.clientId = clientId;
    }

    @Override
    public boolean isPointOfSaleInstalled() {
        return !context.getPackageManager().queryIntentActivities(new Intent(ACTION_CHARGE), 0).isEmpty();
    }

    @Override
    public Intent createChargeIntent(ChargeRequest request) {
        return new Intent(ACTION_CHARGE)
                .putExtra(EXTRA_CLIENT_ID, clientId)
                .putExtra(EXTRA_AMOUNT, request.totalAmount)
                .putExtra(EXTRA_CURRENCY, request.currencyCode.name())
                .putExtra(EXTRA_NOTE, request.note)
                .putExtra(EXTRA_LOCATION_ID, request.locationId)
                .putExtra(EXTRA_AUTO_RETURN_MILLIS, request.autoReturnMillis)
                .putExtra(EXTRA_TENDER_TYPES, android.text.TextUtils.join(",", request.tenderTypes));
    }

    @Override
    public void launchPointOfSale() {
        Intent intent = new Intent(ACTION_CHARGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isPointOfSaleInstalled()) {
            context.startActivity(intent);
        }
    }

    @Override
    public ChargeRequest.Success parseChargeSuccess(Intent data) {
        return new ChargeRequest.Success(
                data.getStringExtra(EXTRA_CLIENT_TRANSACTION_ID),
                data.getStringExtra(EXTRA_SERVER_TRANSACTION_ID));
    }

    @Override
    public ChargeRequest.Error parseChargeError(Intent data) {
        String code = data.getStringExtra(EXTRA_ERROR_CODE);
        ChargeRequest.ErrorCode errorCode = ChargeRequest.ErrorCode.UNSUPPORTED_API_VERSION;
        for (ChargeRequest.ErrorCode candidate : ChargeRequest.ErrorCode.values()) {
            if (candidate.name().equals(code)) {
                errorCode = candidate;
            }
        }
        return new ChargeRequest.Error(errorCode, data.getStringExtra(EXTRA_ERROR_DESCRIPTION));
    }
}
