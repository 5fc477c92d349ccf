/*
 * Callback receiving the header entry clicked on the More screen.
 */
package com.nordevio.more.listener

import com.nordevio.more.jdo.MoreType

interface MoreItemHeaderListener {
    fun onClicked(moreItemHeader: MoreType.Header)
}
