package com.nordevio.contactmodule.presentation.ui.import_contacts

/**
 * The state of the last contact import, kept as JSON in the commons datastore: the file being
 * imported, whether the server finished it (null while it runs, false on failure) and when the
 * upload started.
 */
data class ImportContactInfoDataStore(
    val fileName: String?,
    var rtmStatus: Boolean?,
    val uploadTimeStamp: Long?
)
