/*
 * Returns the wrapped fragment's arguments each time it is invoked, as a Bundle-returning
 * function.
 */
package com.nordevio.workinghours_module.time_off_summary

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment): kotlin.Function0<Bundle> {
    override fun invoke(): Bundle {
        // Missing arguments throw instead of producing an empty Bundle.
        val args = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        return args
    }
}
