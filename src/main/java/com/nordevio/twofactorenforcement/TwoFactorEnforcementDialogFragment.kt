/*
 * Hilt-injected dialog fragment whose only content is a Compose tree. onCreateDialog picks the
 * kind of window, onCreateView supplies the composable that fills it, and the screen's back action
 * dismisses the fragment.
 */
package com.nordevio.twofactorenforcement

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Host of [TwoFactorEnforcementScreen] for the two destinations of two_factor_enforcement_navigation:
 * a dialog on tablets, a bottom sheet on phones.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class TwoFactorEnforcementDialogFragment : Hilt_TwoFactorEnforcementDialogFragment() {

    /**
     * Helper().isTablet is checked each time a dialog is created, choosing between a themed plain
     * dialog and a bottom sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        if (Helper().isTablet(requireContext())) {
            Dialog(requireContext(), R.style.DefaultAlertDialogTheme)
        } else {
            // Bottom sheet using the design system's rounded style.
            BottomSheetDialog(requireContext(), R.style.RoundedBottomSheetTheme)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition together with the fragment's view lifecycle, so the screen
            // is not kept after the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // dismiss() removes the fragment along with its dialog, whichever kind
                // onCreateDialog made.
                TwoFactorEnforcementScreen(onNavigateBack = { dismiss() })
            }
        }
}
