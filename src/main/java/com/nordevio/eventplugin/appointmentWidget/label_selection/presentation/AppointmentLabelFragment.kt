/*
 * Shows a full-screen Compose list of appointment labels inside a fragment and writes the user's
 * choice into a view model shared across the appointment navigation graph. Picking a radio label
 * stores it, hides the done button and navigates up. Typing a custom label toggles the header's
 * done button, and tapping it stores the typed text as a custom label before navigating up. The
 * back action only hides the done button and navigates up, leaving the stored label unchanged. The
 * activity window pans for the keyboard while this fragment exists and is switched to another mode
 * on destroy.
 */
package com.nordevio.eventplugin.appointmentWidget.label_selection.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.models.ButtonColors
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.common_composables.LabelRadioGroup

class AppointmentLabelFragment : Fragment() {
    /**
     * Scoped to the navigation graph, so the screen that opened this one reads the same label and
     * flag after navigateUp returns to it.
     */
    private val sharedViewModel: AppointmentLabelSharedViewModel by navGraphViewModels(R.id.appointment_nav_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Seeds the custom text from the stored label only when that label is Custom; any other
        // label starts it empty. It is a var because onCustomLabelChanged overwrites it and the
        // done-button click reads it later.
        var textValue =
            (sharedViewModel.dataToShare.value as? EventLabel.Custom)?.textValue
                ?: ""

        // The Custom entry is built once from the starting text, so typed text reaches the view
        // model only through textValue and the done button.
        val eventLabels = listOf(
            EventLabel.NoLabel,
            EventLabel.Pending,
            EventLabel.Confirmed,
            EventLabel.Done,
            EventLabel.NoShow,
            EventLabel.Paid,
            EventLabel.RunningLate,
            EventLabel.Custom(textValue)
        )
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            Column(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .fillMaxSize()
                    .background(color = Theme.color.background.canvas),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val title = stringResource(R.string.event_widget_appointment_labels)
                // Reading doneButtonVisibility.value during composition makes the header recompose
                // whenever the view model flips the flag; while it is false the trailing text is
                // empty.
                val subtitle =
                    if (sharedViewModel.doneButtonVisibility.value)
                        stringResource(R.string.event_widget_done_label)
                    else ""
                CommonHeaderWithButton(
                    title = title,
                    trailingText = subtitle,
                    onBackClick = {
                        sharedViewModel.changedVisibility(false)
                        composeView.findNavController().navigateUp()
                    },
                    colors = ButtonColors(
                        backgroundColor = Theme.color.background.canvas,
                        contentColor = Theme.color.text.primary
                    ),
                    trailingButtonClick = {
                        sharedViewModel.updateData(
                            EventLabel.Custom(
                                textValue
                            )
                        )
                        sharedViewModel.changedVisibility(false)
                        composeView.findNavController().navigateUp()
                    }
                )
                // The done button is shown only for non-empty text that differs from the stored
                // label's textValue. For example, with Custom("Late") stored, typing "Late" hides
                // it and "Later" shows it.
                LabelRadioGroup(
                    labels = eventLabels,
                    selectedLabel = sharedViewModel.dataToShare.value,
                    onLabelSelected = { label: EventLabel ->
                        sharedViewModel.changedVisibility(false)
                        sharedViewModel.updateData(label)
                        composeView.findNavController().navigateUp()
                    },
                    onCustomLabelChanged = { text: String ->
                        textValue = text
                        sharedViewModel.changedVisibility(text.isNotEmpty() && text != sharedViewModel.dataToShare.value.textValue)
                    }
                )
            }
        }
        return composeView
    }

    /**
     * Leaves the activity window in adjust-resize mode once this screen is destroyed, since
     * onCreate switched it to pan.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
