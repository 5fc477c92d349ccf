/*
 * Base screen for video integration management tabs: subclasses supply the view model, and this
 * class handles back presses and the view model's actions. Back goes through onBackClick, which
 * leaves at once when nothing is unsaved and otherwise asks whether to save or discard. Each
 * action from uiActions either confirms a save with a toast and navigates up, or shows the error
 * as a toast.
 */
package com.nordevio.integration_module.presentation.details.video.management

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.mapper.toErrorMessage
import kotlinx.coroutines.launch

internal abstract class VideoIntegrationManagementFragment : Fragment() {

    private var unsavedChangesDialog: Dialog? = null

    protected abstract val viewModel: VideoIntegrationManagementViewModel

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the callback is removed with the view and system back
        // always goes through the unsaved-changes check.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            onBackClick()
        }
        // Collection stops when the view is destroyed and starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiActions.collect { action ->
                when (action) {
                    VideoIntegrationManagementUiAction.ReturnToDetails -> {
                        context?.showToast(getString(R.string.integration_video_changes_saved))
                        findNavController().navigateUp()
                    }
                    is VideoIntegrationManagementUiAction.ShowError -> {
                        context?.showToast(action.error.toErrorMessage(resources))
                    }
                }
            }
        }
    }

    private fun showUnsavedChangesDialog() {
        // No dialog is shown when the fragment has no context. Save only calls submit, so leaving
        // then depends on a ReturnToDetails action arriving, while Discard navigates up directly.
        unsavedChangesDialog = context?.createNativeDialog(
            DialogConfig(
                title = getString(R.string.integration_video_unsaved_changes_dialog_title),
                description = getString(R.string.integration_video_unsaved_changes_dialog_description),
                positiveButtonTitle = getString(R.string.integration_video_unsaved_changes_dialog_save),
                negativeButtonTitle = getString(R.string.integration_video_unsaved_changes_dialog_discard),
                onPositiveClick = { viewModel.submit() },
                onNegativeClick = { findNavController().navigateUp() }
            )
        )
        unsavedChangesDialog?.show()
    }

    fun onBackClick() {
        if (viewModel.hasUnsavedChanges) {
            showUnsavedChangesDialog()
        } else {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed with the view so the dialog does not outlive it; a later back press builds a
        // new one.
        unsavedChangesDialog?.dismiss()
        unsavedChangesDialog = null
    }
}
