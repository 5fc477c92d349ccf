/*
 * Holds uploaded file metadata as one untyped value that defaults to null.
 */
package com.nordevio.contactmodule.domain.model.file_upload

data class FileMetaResponse(val any: Any? = null)
