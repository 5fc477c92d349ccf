/*
 * Wraps an untyped import response in one nullable field, null by default.
 */
package com.nordevio.contactmodule.domain.model.import_file_upload

data class FileMetaImportResponse(
    val any: Any? = null
)
