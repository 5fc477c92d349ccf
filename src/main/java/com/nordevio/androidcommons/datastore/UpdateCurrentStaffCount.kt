/*
 * Returns a copy with currentStaffCount replaced; any Long is stored as given, unchecked.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateCurrentStaffCount(currentStaffCount: Long): CommonsProtoDatastore {
    return this.copy(currentStaffCount = currentStaffCount)
}
