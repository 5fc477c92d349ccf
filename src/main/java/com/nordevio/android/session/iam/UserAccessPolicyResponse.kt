/*
 * Gson maps the response's JSON "data" field onto accessPolicy, alongside its ok flag.
 */
package com.nordevio.android.session.iam

import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.google.gson.annotations.SerializedName

data class UserAccessPolicyResponse(
    @SerializedName("data")
    val accessPolicy: AccessPolicy,
    val ok: Boolean
)
