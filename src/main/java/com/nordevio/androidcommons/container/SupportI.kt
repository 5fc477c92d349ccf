/*
 * Declares support actions for chat, call and email; chat opens plainly, with a first message, or
 * through a NavController.
 */
package com.nordevio.androidcommons.container

import androidx.navigation.NavController

interface SupportI {
    @Deprecated(
        message = "Use startChat with initial message to open the chat window directly",
        replaceWith = ReplaceWith("this.startChat(initialMessage = )")
    )
    fun startChat()

    fun startChat(initialMessage: String)
    fun startChat(navController: NavController)
    fun startCall()
    fun sendEmail()
}
