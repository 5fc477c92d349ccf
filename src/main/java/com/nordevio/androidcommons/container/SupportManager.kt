/*
 * Chat, call and email actions; both text arguments default to empty.
 */
package com.nordevio.androidcommons.container

interface SupportManager {
    fun startChat(initialMessage: String = "")
    fun startCall(dialNumber: String = "")
    fun sendEmail()
}
