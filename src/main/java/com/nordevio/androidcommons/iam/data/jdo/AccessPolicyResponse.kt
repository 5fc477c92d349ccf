/*
 * Holds a response body made of a Data value and an ok flag.
 */
package com.nordevio.androidcommons.iam.data.jdo

data class AccessPolicyResponse(
    val data: Data,
    val ok: Boolean
)
