/*
 * Holds the message, account, conversation and file details for one upload as a single immutable
 * value. Implementing Java Serializable lets the whole object be written out in one piece.
 */
package com.nordevio.androidcommons.data

import java.io.Serializable

/**
 * Every property has a default, so callers set only the fields they need. Empty defaults differ by
 * field: null, "", -1 or 0. Serialization works only if the FileAccessTokenType and
 * FileMetaForUploading values are serializable too.
 */
data class FileUploadingData(

    val msgId: String? = null,
    val userId: String? = null,
    val accountId: String? = null,
    val convId: String? = null,
    val contactType: String = "",
    val metaId: String? = null,
    val accIdOfOpp: String? = null,
    val convType: String? = null,
    val createdAt: Long? = null,
    val senderId: String? = null,
    val status: String? = null,
    val contentType: String? = null,
    val modifiedAt: Long? = null,
    val senderName: String? = null,
    val photoUrl: String? = null,
    val payload: String? = null,
    val client: String? = null,
    val notificationId: Int =  -1,
    val isForAwOrBranding: FileAccessTokenType? = null,
    val fileMetaForUploading: FileMetaForUploading?=null,
    val brandId: String? ="",
    val uniquePin: String? ="",
    val uniqueIdentifier: String ="",
    val attachmentId: String ="",
    val accountNumber: String ="",
    val totalImagesCount: Int =0,
    val currentImageCount: Int =0,
    val notesText: String = "",
    val sharedMsgJdoToRecentConv: String? =null,

): Serializable
