/*
 * Callbacks for clicks on plain items and on the get-pro entry.
 */
package com.nordevio.more.listener

import com.nordevio.more.jdo.MoreType

interface MoreItemListener {
    fun onClicked(moreItem: MoreType.Item)

    fun onGetProClicked(moreItem: MoreType.GetPro)
}
