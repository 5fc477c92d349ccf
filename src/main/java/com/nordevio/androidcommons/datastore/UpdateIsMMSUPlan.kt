/*
 * Returns a copy of the datastore with only the isMMSUPlan flag set as given.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateIsMMSUPlan(isMMSUPlan: Boolean): CommonsProtoDatastore {
    return this.copy(isMMSUPlan = isMMSUPlan)
}
