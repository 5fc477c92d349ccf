package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.nordevio.android_container_signupplugin.R

/**
 * The onboarding deep link's destination: it hosts the onboarding steps in their own navigation
 * graph, whose pages share one view model through this host.
 */
class OnboardingParentFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.onboarding_fragment_parent, container, false)
}
