/*
 * Parcelable contact whose convType string is checked against ConvType to tell direct, collab and
 * customer conversations apart; photoId and colorCode default to empty strings rather than null.
 */
package com.nordevio.androidcommons.iam.data.jdo

import android.os.Parcelable

import com.nordevio.androidcommons.enums.ConvType

import kotlinx.parcelize.Parcelize

@Parcelize
data class CommonContact(
    val id: String,
    val accId: String,
    val title: String,
    val photoId: String? = "",
    val isMuted: Boolean = false,
    val isArchived: Boolean = false,
    val convType: String,
    val colorCode: String? = "",
    val isBot: Boolean = false
) : Parcelable {

    /**
     * Only this check lowercases convType before the lookup.
     */
    fun isUser(): Boolean {
        return ConvType.from(convType.lowercase()) == ConvType.DIRECT
    }

    fun isCollab(): Boolean {
        return ConvType.isCollab(convType)
    }

    fun isCustomer(): Boolean = ConvType.from(convType) == ConvType.CUSTOMER

}
