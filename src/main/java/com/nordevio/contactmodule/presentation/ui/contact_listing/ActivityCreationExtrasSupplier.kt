/*
 * Supplies view-model CreationExtras: the given producer's result wins, and the host activity's
 * default extras are used when the producer is absent or returns null.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class ActivityCreationExtrasSupplier(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
