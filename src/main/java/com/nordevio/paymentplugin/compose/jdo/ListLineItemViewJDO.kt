/*
 * Wraps a list of line items so the whole list can cross a Parcel. Each element's parcelling is
 * handed to LineItemsViewJDO and its CREATOR.
 */
package com.nordevio.paymentplugin.compose.jdo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.Stable

@Keep
@Stable
data class ListLineItemViewJDO(val listItems:List<LineItemsViewJDO>) :Parcelable {
    /**
     * Rebuilds the list into a new ArrayList by reading back the count and elements that
     * writeTypedList wrote.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<LineItemsViewJDO>().apply {
            parcel.readTypedList(this, LineItemsViewJDO.CREATOR)
        })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(listItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListLineItemViewJDO> {
        override fun createFromParcel(parcel: Parcel): ListLineItemViewJDO {
            return ListLineItemViewJDO(parcel)
        }

        override fun newArray(size: Int): Array<ListLineItemViewJDO?> {
            return arrayOfNulls(size)
        }
    }
}
