/*
 * Returns a copy of the datastore with only displayName replaced, null included.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateDisplayName(displayName: String?): CommonsProtoDatastore {
    return this.copy(displayName = displayName)
}
