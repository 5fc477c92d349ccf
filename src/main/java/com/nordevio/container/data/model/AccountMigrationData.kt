/*
 * Holds the account and contact identifiers, names, contact type, migration status and the Android
 * and iOS Intercom user hashes. Gson reads the platform-prefixed JSON keys into renamed
 * properties, and migrationStatus is the only field declared non-nullable.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

data class AccountMigrationData(
    @SerializedName("accountId")
    val accountId: String? = "",
    @SerializedName("contactId")
    val contactId: String? = "",
    @SerializedName("accountName")
    val accountName: String? = "",
    @SerializedName("contactName")
    val contactName: String? = "",
    @SerializedName("contactType")
    val contactType: String? = "",
    @SerializedName("migrationStatus")
    val migrationStatus: String = "",
    @SerializedName("androidIntercomUserHash")
    val intercomUserHashAndroid: String? = "",
    @SerializedName("iOSIntercomUserHash")
    val intercomUserHashIOS: String? = ""
)
