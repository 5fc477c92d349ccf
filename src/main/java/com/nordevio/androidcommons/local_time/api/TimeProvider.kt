/*
 * Supplies the current local time of day through a replaceable interface.
 */
package com.nordevio.androidcommons.local_time.api

import org.threeten.bp.LocalTime

interface TimeProvider {

    fun getCurrentTime(): LocalTime

}
