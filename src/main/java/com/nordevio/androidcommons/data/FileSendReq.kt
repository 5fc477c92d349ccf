/*
 * Gson-mapped description of a file to send, carrying links, name, type, size, optional image
 * details, identifiers and a chat message string.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileSendReq(
    @SerializedName("fileLink") var fileLink: String?= "",
    @SerializedName("fileName") var fileName: String?= "",
    @SerializedName("fileType") var fileType: String?= "",
    @SerializedName("contentType") var contentType: String?= "",
    @SerializedName("size") var size: String?= "",
    @SerializedName("imageInfo") var imageInfo: ImageInfo? = null,
    @SerializedName("downloadLink") var downloadLink: String = "",
    @SerializedName("thumbnail") var thumbnail: String = "",
    @SerializedName("fileId") var fileId: String = "",
    @SerializedName("from") var from: String = "",
    @SerializedName("chatMessageObjStr") var chatMessageObjStr: String = ""
)
