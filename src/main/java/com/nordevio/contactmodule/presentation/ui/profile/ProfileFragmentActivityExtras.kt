package com.nordevio.contactmodule.presentation.ui.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the [CreationExtras] for an activity-scoped view model.
 *
 * @param extrasProducer A function returning a [CreationExtras] instance. If `null`,
 * the Activity's default extras are used.
 */
internal class ProfileFragmentActivityExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    /**
     * An explicit producer skips the activity lookup; otherwise requireActivity throws
     * IllegalStateException unless the fragment is attached.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
