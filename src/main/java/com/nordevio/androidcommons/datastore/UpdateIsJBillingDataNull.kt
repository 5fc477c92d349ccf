/*
 * Returns a copy of the datastore with only the isJBillingDataNull flag set as given.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateIsJBillingDataNull(isJBillingDataNull: Boolean): CommonsProtoDatastore {
    return this.copy(isJBillingDataNull = isJBillingDataNull)
}
