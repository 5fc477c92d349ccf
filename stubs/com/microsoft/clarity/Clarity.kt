/*
 * Stand-in for Microsoft Clarity (session recording; com.microsoft.clarity:clarity is on no Maven
 * registry). Recording is an outside analytics service that can't be had: initialize records
 * nothing and answers that no session started.
 */
package com.microsoft.clarity

import android.content.Context

object Clarity {
    fun initialize(context: Context, config: ClarityConfig): Boolean = false
}
