package com.nordevio.contactmodule.presentation.compose.components.profile

/**
 * One mention parsed from an update's text by getChatList: the name shown ("@Ann", "@Guest") and
 * the id that a tap on it hands on.
 */
data class ChatModel(val name: String, val id: String)
