/*
 * Wraps the system Vibrator to play one default-strength pulse of a given length, doing nothing
 * when the service is missing or the device cannot vibrate.
 */
package com.nordevio.eventplugin.commonUtil.util

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.content.ContextCompat

class HapticFeedback(private val context: Context) {
    fun triggerHapticFeedback(durationMillis: Long) {
        val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java)
        if (vibrator?.hasVibrator() == true) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(durationMillis, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        }
    }
}
