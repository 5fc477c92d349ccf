/*
 * Callback contract: implementers expose a mutable type and receive parsed Message objects.
 */
package com.nordevio.androidcommons.socket.listener

import com.nordevio.androidcommons.socket.jdo.Message

interface RealTimeSyncListener {
    var type: String
    fun onMessageReceived(message: Message)
}
