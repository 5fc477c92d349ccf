/*
 * Extension functions that turn a ContactMethodType into the Android resource IDs used to show it.
 * One gives a string resource for the label, the other a drawable from the design system library.
 */
@file:JvmName("ContactMethodTypeKt")

package com.nordevio.eventplugin.commonUtil.enums

import com.nordevio.eventplugin.R

/**
 * The when covers all four entries, so every ContactMethodType yields a label resource and no
 * default is needed.
 */
internal fun ContactMethodType.toTranslatedStringResource() = when (this) {
    ContactMethodType.PHONE -> R.string.event_widget_contact_method_bottom_sheet_phone
    ContactMethodType.EMAIL -> R.string.event_widget_contact_method_bottom_sheet_email
    ContactMethodType.CHAT -> R.string.event_widget_contact_method_bottom_sheet_chat
    ContactMethodType.REMINDER -> R.string.event_widget_contact_method_bottom_sheet_remind
}

/**
 * Each entry has its own icon, so the same contact method always shows the same icon.
 */
internal fun ContactMethodType.toIcon() = when (this) {
    ContactMethodType.PHONE -> com.nordevio.androiddesignsystem.R.drawable.ic_generic_phone
    ContactMethodType.EMAIL -> com.nordevio.androiddesignsystem.R.drawable.ic_generic_email_action
    ContactMethodType.CHAT -> com.nordevio.androiddesignsystem.R.drawable.ic_generic_chat
    ContactMethodType.REMINDER -> com.nordevio.androiddesignsystem.R.drawable.ic_generic_alarm_bell
    else -> {com.nordevio.androiddesignsystem.R.drawable.ic_generic_phone}
}
