package com.nordevio.contactmodule.presentation.ui.import_contacts

/** Names shared by the contact import screen and its background workers. */
object ConstantsTest {
    const val CHANNEL_ID = "import_contacts"
    const val CHANNEL_NAME = "Import contacts"
    const val CHANNEL_DESCRIPTION = "Importing your contacts"
    const val UPLOAD_IMPORT_WORK = "upload_import_work"
    const val WORKER_ERROR = "worker_error"
}
