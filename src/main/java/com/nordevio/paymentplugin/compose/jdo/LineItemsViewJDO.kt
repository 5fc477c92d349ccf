/*
 * Holds the display fields of one line item and flattens them into an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order, with
 * booleans as single bytes. CREATOR routes unparcelling through that constructor.
 */
package com.nordevio.paymentplugin.compose.jdo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable

@Keep
@Stable
data class LineItemsViewJDO(
    val isService: Boolean = false,
    val title: String,
    val subTitle: String,
    val amount: String,
    val serviceColor: String,
    val isDiscount: Boolean = false,
    val discountType: String,
) : Parcelable {

    /**
     * Reads the fields in exactly writeToParcel's order. A null string read becomes the text
     * "null" through toString().
     */
    constructor(parcel: Parcel) : this(
        isService = parcel.readByte() != 0.toByte(),
        title = parcel.readString().toString(),
        subTitle = parcel.readString().toString(),
        amount = parcel.readString().toString(),
        serviceColor = parcel.readString().toString(),
        isDiscount = parcel.readByte() != 0.toByte(),
        discountType = parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans go out as byte 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (isService) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(amount)
        parcel.writeString(serviceColor)
        parcel.writeByte(if (isDiscount) 1 else 0)
        parcel.writeString(discountType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LineItemsViewJDO> {
        override fun createFromParcel(parcel: Parcel): LineItemsViewJDO {
            return LineItemsViewJDO(parcel)
        }

        override fun newArray(size: Int): Array<LineItemsViewJDO?> {
            return arrayOfNulls(size)
        }
    }
}
