/*
 * Callback contract that receives each socket message through one non-suspending method.
 */
package com.nordevio.web_socket.api

import com.nordevio.web_socket.api.model.SocketMessage

interface OnRTMUpdate {
    fun onRTMUpdate(message: SocketMessage)
}
