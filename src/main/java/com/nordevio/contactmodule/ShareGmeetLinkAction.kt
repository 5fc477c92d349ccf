/*
 * Passes the contact to the container listener's shareGmeetLink; does nothing when no listener is
 * set.
 */
package com.nordevio.contactmodule

import com.nordevio.androidcommons.iam.data.jdo.CommonContact

internal fun ContactSdk.shareGmeetLinkAction(commonContact: CommonContact) {
    this.moduleToContainerListener?.shareGmeetLink(commonContact)
}
