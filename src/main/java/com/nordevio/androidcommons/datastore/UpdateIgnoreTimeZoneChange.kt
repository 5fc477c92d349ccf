/*
 * Returns a copy of the datastore with only ignoreTimeZoneChange set to the given flag.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateIgnoreTimeZoneChange(ignoreTimeZoneChange: Boolean): CommonsProtoDatastore {

    return this.copy(ignoreTimeZoneChange = ignoreTimeZoneChange)
}
