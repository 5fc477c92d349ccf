/*
 * Returns a copy of the datastore with only the isOlderSetmorePlan flag set as given.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateIsOlderSetmorePlan(isOlderSetmorePlan: Boolean): CommonsProtoDatastore {

    return this.copy(isOlderSetmorePlan = isOlderSetmorePlan)
}
