/*
 * Returns a copy of the datastore with only countryCode replaced, null passed through as given.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateCountryCode(countryCode: String?): CommonsProtoDatastore {
    return this.copy(countryCode = countryCode)
}
