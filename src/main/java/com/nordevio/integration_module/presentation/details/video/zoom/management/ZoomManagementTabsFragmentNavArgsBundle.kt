/*
 * Supplies the fragment's arguments bundle on each invoke, throwing IllegalStateException with the
 * fragment in the message when no arguments are set.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import android.os.Bundle
import androidx.fragment.app.Fragment

class ZoomManagementTabsFragmentNavArgsBundle(private val fragment: Fragment) :
    Function0<Bundle> {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
