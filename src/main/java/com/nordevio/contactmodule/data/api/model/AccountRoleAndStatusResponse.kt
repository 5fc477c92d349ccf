/*
 * Gson maps a JSON body holding an account status and a role type into nested classes, with both
 * enums read by constant name.
 */
package com.nordevio.contactmodule.data.api.model

import com.google.gson.annotations.SerializedName

data class AccountRoleAndStatusResponse(
    @SerializedName("data") val data: Data
) {
    data class Data(
        @SerializedName("account") val account: Account,
        @SerializedName("role") val role: Role
    ) {
        data class Account(
            @SerializedName("status") val status: Status?
        ) {
            enum class Status {
                ACTIVE, INACTIVE;
            }
        }

        data class Role(
            @SerializedName("role")
            val type: Type?
        ){
            enum class Type {
                OWNER, MEMBER, ADMIN;
            }
        }
    }
}
