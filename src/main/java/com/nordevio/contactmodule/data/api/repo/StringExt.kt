/*
 * Treats a string as a phone number when it is only digits and plus signs, and as an email when it
 * contains "@".
 */
package com.nordevio.contactmodule.data.api.repo

import java.util.regex.Pattern

fun String.isPhoneNumber(): Boolean= Pattern.matches("^[\\d+]+$", this)
fun String.isEmail(): Boolean= this.contains("@")
