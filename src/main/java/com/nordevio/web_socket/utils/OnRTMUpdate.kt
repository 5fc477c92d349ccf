/*
 * Callback that receives a real-time update message with a Context.
 */
package com.nordevio.web_socket.utils

import android.content.Context

interface OnRTMUpdate {
    fun onRTMUpdate(context: Context, msg: String)
}
