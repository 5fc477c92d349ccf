package com.nordevio.chat_support_sdk.helper

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Time Helper
 * It will convert the given time in the format of "hh:mm aa"
 *
 */
class TimeHelper {
    fun convertTime(pMiliSec: Long): String {
        // 12-hour clock with an AM/PM marker, using the default locale and time zone. E.g. 0 ms
        // with UTC as the default zone gives "12:00 AM".
        val sdf = SimpleDateFormat("hh:mm aa")
        val netDate = Date(pMiliSec)
        return sdf.format(netDate)
    }
}
