/*
 * Returns a copy with only importContactInfo replaced; the string is stored as given, unparsed.
 */
package com.nordevio.androidcommons.datastore

fun CommonsProtoDatastore.updateImportContactInfo(importContactInfo: String?): CommonsProtoDatastore {

    return this.copy(importContactInfo = importContactInfo)
}
