/*
 * The four contact methods, each mapped to a label and icon in ContactMethodTypeKt.
 */
package com.nordevio.eventplugin.commonUtil.enums

enum class ContactMethodType { PHONE, EMAIL, CHAT, REMINDER }
