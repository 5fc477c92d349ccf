package com.nordevio.android_container_signupplugin.onboarding.presentation

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.HiltViewModelFactory

/**
 * Base fragment class that provides access to the shared OnboardingViewModel,
 * scoped to the parent fragment and created through Hilt.
 */
open class BaseOnboardingFragment : Fragment() {

    private val TAG = this::class.java.simpleName
    /**
     * Owned by the parent fragment, so every onboarding page under one parent shares a single
     * instance. This throws if the fragment is not hosted inside another fragment.
     */
    protected val viewModel: OnboardingViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        extrasProducer = { defaultViewModelCreationExtras },
        factoryProducer = { HiltViewModelFactory(requireActivity(), defaultViewModelProviderFactory) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Apply window insets to handle keyboard
        view.setOnApplyWindowInsetsListener { v, windowInsets ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val imeInsets = windowInsets.getInsets(WindowInsets.Type.ime())
                val systemBarInsets = windowInsets.getInsets(WindowInsets.Type.systemBars())

                // Always keep top padding for status bar.
                // Bottom padding uses the IME inset while the keyboard is visible,
                // otherwise the system bar inset.
                val bottomPadding = if (imeInsets.bottom > 0) {
                    // The IME inset is measured from the screen bottom and already covers the
                    // navigation bar, so the two are not added.
                    imeInsets.bottom
                } else {
                    systemBarInsets.bottom
                }

                Log.d(TAG, "Applying view padding - top: ${systemBarInsets.top}, bottom: $bottomPadding")
                // Left and right are always zeroed, replacing any horizontal padding from the
                // layout.
                v.setPadding(0, systemBarInsets.top, 0, bottomPadding)
            }
            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }

        // Configure how the window handles insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // With decor fitting off, the window no longer pads for bars or the keyboard, so the
            // listener's padding is what keeps content uncovered. Below R the listener does
            // nothing and adjustResize does this instead.
            activity?.window?.setDecorFitsSystemWindows(false)
            Log.d(TAG, "setDecorFitsSystemWindows to FALSE for activity: $activity")
        } else {
            @Suppress("DEPRECATION")
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            Log.d(TAG, "setSoftInputMode to SOFT_INPUT_ADJUST_RESIZE for activity: $activity")

        }
    }

    override fun onStop() {
        super.onStop()
        // Save onboarding state when fragment is no longer visible
        viewModel.saveOnboardingState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove the insets listener set in onViewCreated
        view?.setOnApplyWindowInsetsListener(null)
    }
}
