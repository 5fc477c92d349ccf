/*
 * Callbacks for a notice dialog: accepting, toggling do-not-show-again, dismissing.
 */
package com.nordevio.androidcommons.compose.components

interface OutBoundCallClickListener {
    fun onBusinessNumberNoticeAccepted()
    fun doNotShowAgainClick(isChecked: Boolean)
    fun dialogDismissClick()
}
