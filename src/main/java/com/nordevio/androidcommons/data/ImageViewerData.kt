/*
 * Bundles an optional ImagePreviewUi with a message id and an inbox flag, so they can be passed
 * together through a Parcel. The preview is written inline through its own writeToParcel and read
 * back through its CREATOR. An int marker comes first and shows whether a preview follows.
 */
package com.nordevio.androidcommons.data

import android.os.Parcel
import android.os.Parcelable

data class ImageViewerData(
    val imagePreviewUi: ImagePreviewUi? = null,
    val messageId: String? = "",
    val isOpenedFromInbox: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them: the marker, then the preview if the
     * marker is 1, then the id, then the flag. If the marker is 0, no preview bytes are read.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else ImagePreviewUi.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a missing preview, 1 a preview that follows
        if (imagePreviewUi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imagePreviewUi.writeToParcel(parcel, flags)
        }
        parcel.writeString(messageId)
        // The flag is stored as 1 or 0; on reading, any nonzero value becomes true.
        parcel.writeInt(if (isOpenedFromInbox) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageViewerData> {
        override fun createFromParcel(parcel: Parcel): ImageViewerData {
            return ImageViewerData(parcel)
        }

        override fun newArray(size: Int): Array<ImageViewerData?> {
            return arrayOfNulls(size)
        }
    }
}
