/*
 * Callback receiving whichever More entry was clicked for logout.
 */
package com.nordevio.more.listener

import com.nordevio.more.jdo.MoreType

interface LogoutListener {
    fun onClicked(moreItem: MoreType)
}
