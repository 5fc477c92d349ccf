/*
 * Upload result flag that stays false unless set true.
 */
package com.nordevio.contactmodule.domain.model.import_file_upload

data class UploadImportResponse (val success : Boolean = false)
