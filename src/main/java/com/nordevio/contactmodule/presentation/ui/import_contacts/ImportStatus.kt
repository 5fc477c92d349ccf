/*
 * Two import outcomes: the worker started, or a permission issue.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

enum class  ImportStatus {
    WORKER_STARTED,
    PERMISSION_ISSUE
}
