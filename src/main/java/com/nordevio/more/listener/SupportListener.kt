/*
 * Callback receiving whichever More entry was clicked for support.
 */
package com.nordevio.more.listener

import com.nordevio.more.jdo.MoreType

interface SupportListener {
    fun onClicked(moreItem: MoreType)
}
