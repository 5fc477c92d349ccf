/*
 * Carries message-detail navigation parameters between Android components by writing them into a
 * Parcel and rebuilding them through CREATOR. writeToParcel and createFromParcel must handle the
 * six fields in the same order, because a Parcel is read back sequentially.
 */
package com.nordevio.androidcommons.data

import android.os.Parcel
import android.os.Parcelable

data class MessageDetailParams(
    val fromPage: String = "",
    val interactionId: String = "",
    val isRead: Boolean? = null,
    val selectedAccount: String = "All Accounts",
    val callConclusion: Boolean? = null,
    val label: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromPage)
        dest.writeString(interactionId)
        // Each nullable boolean writes a presence int, then a value int only when it is present:
        // null writes 0, false writes 1 then 0, and true writes 1 then 1.
        if (isRead == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isRead) 1 else 0)
        }
        dest.writeString(selectedAccount)
        if (callConclusion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (callConclusion) 1 else 0)
        }
        dest.writeString(label)
    }

    class Creator : Parcelable.Creator<MessageDetailParams> {
        override fun createFromParcel(parcel: Parcel): MessageDetailParams {
            // The value readInt runs only after a nonzero presence flag, so a null consumes one
            // int and later fields stay aligned.
            return MessageDetailParams(
                fromPage = parcel.readString()!!,
                interactionId = parcel.readString()!!,
                isRead = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                selectedAccount = parcel.readString()!!,
                callConclusion = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                label = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MessageDetailParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Parcelable requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MessageDetailParams> = Creator()
    }
}
