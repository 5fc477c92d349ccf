/*
 * Returns a copy with currencySymbol and currencyCode replaced together in one step; either may be
 * null.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateCurrency(currencySymbol: String?, currencyCode: String?): CommonsProtoDatastore {
    return this.copy(
        currencySymbol = currencySymbol,
        currencyCode = currencyCode
    )
}
