/*
 * Always returns the same color int, parsed from the only hex string in its list.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import android.graphics.Color

class GetRandomColorCase {

    operator fun invoke(): Int {
        val colorList = listOf(Color.parseColor("#1D90F5"))

        return colorList[0]
    }
}
