/*
 * An enum whose only constant is FILE_NAME.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

enum class WorkerEnums {
    FILE_NAME,
}
