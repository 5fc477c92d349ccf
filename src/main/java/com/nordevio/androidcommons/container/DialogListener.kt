/*
 * Dialog callbacks; a confirmation listener extends the cancellable one with a rejection callback.
 */
package com.nordevio.androidcommons.container

interface DialogListener {
    interface CancellableDialog {
        fun accepted()
        fun cancelled()
    }

    interface ConfirmationDialog : CancellableDialog {
        fun rejected()
    }
}
