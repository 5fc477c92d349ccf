/*
 * Carries optional metadata for a file upload as a java.io.Serializable value.
 */
package com.nordevio.androidcommons.data

import java.io.Serializable

/**
 * Every field defaults to null; serializing an instance with imageInfo set requires ImageInfo to
 * be Serializable too.
 */
data class FileMetaForUploading(
  val fileId: String? = null,
  val fileName: String? = null,
  val fileSize: Long? = null,
  val fileLink: String? = null,
  val fileThumbLink: String? = null,
  val fileType: String? = null,
  val contentType: String? = null,
  val imageInfo: ImageInfo? = null,
  val downloadLink: String? = null,
  val from: String? = null,
  val chatMessageObjStr: String? = null
):Serializable
