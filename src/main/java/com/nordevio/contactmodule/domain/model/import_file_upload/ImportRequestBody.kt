/*
 * Holds the user id and title sent with an import request.
 */
package com.nordevio.contactmodule.domain.model.import_file_upload

data class ImportRequestBody(val userId: String, val title: String)
