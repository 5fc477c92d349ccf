/*
 * Carries the file name, link and content-type strings for an image preview, and is passed through
 * a Parcel by hand. writeToParcel writes the five strings in one fixed order, and the private
 * constructor reads them back in that same order. Changing the order on one side only would put
 * values into the wrong fields.
 */
package com.nordevio.androidcommons.data

import android.os.Parcel
import android.os.Parcelable

data class ImagePreviewUi(
    val fileName: String? = null,
    val fileThumbLink: String? = null,
    val contentType: String? = null,
    val downloadLink: String? = null,
    val preparedFileLink: String? = null
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; a null string written is read back
     * as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(fileThumbLink)
        parcel.writeString(contentType)
        parcel.writeString(downloadLink)
        parcel.writeString(preparedFileLink)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this object by the name CREATOR when it rebuilds the class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ImagePreviewUi> {
        override fun createFromParcel(parcel: Parcel): ImagePreviewUi {
            return ImagePreviewUi(parcel)
        }

        override fun newArray(size: Int): Array<ImagePreviewUi?> {
            return arrayOfNulls(size)
        }
    }
}
