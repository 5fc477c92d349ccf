/*
 * Checked exception thrown when the chat SDK is initialized before registration.
 */
package com.nordevio.chat_support_sdk

class ChatSupportSdkException(message: String): Exception(message)
