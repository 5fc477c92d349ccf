/*
 * A fixed owner producer that always returns the fragment given at construction.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.fragment.app.Fragment

class ViewModelOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
