/*
 * Access roles, each read and written by Gson as a roles/ string.
 */
package com.nordevio.androidcommons.iam.data.jdo

import com.google.gson.annotations.SerializedName

enum class AccessType {

    @SerializedName("roles/owner")
    OWNER,

    @SerializedName("roles/admin")
    ADMIN,

    @SerializedName("roles/member")
    STAFF,

    @SerializedName("roles/receptionist")
    RECEPTIONIST,

    /**
     * UNKNOWN has no annotation, so Gson uses its plain name.
     */
    UNKNOWN,

}
