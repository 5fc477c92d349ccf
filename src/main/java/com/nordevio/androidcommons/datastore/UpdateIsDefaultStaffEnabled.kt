/*
 * Returns a copy of the datastore with only isDefaultStaffEnabled set to the given flag.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateIsDefaultStaffEnabled(isDefaultStaffEnabled: Boolean): CommonsProtoDatastore {
    return this.copy(isDefaultStaffEnabled = isDefaultStaffEnabled)
}
