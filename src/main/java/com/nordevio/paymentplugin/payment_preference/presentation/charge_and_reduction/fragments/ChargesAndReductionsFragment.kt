/*
 * Shows a dialog with a Compose form that creates, edits or deletes a charge or reduction, keeping
 * all form state in a PaymentPreferenceSharedViewModel scoped to the payment preference nav graph.
 * onCreate seeds or resets that state from the nav args once. onCreateView then collects the UI
 * state and currency symbol and renders ChargeAndReductionScreen. Each user action is forwarded to
 * the view model. Save, confirmed delete, close and back all end with navigateUp, and delete first
 * goes through a confirmation dialog whose visibility is itself view model state.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R as DesignR
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceSharedViewModel
import com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables.ChargeAndReductionScreen
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.PaymentPreferenceDialog
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.ShowDeleteDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation names DialogFragment as the base class, so the Hilt_ superclass extends
 * DialogFragment and onCreateDialog below applies.
 */
@AndroidEntryPoint(DialogFragment::class)
class ChargesAndReductionsFragment : Hilt_ChargesAndReductionsFragment() {
    private val args by navArgs<ChargesAndReductionsFragmentArgs>()
    private val navController: NavController by lazy { findNavController() }
    /**
     * Lazy because requireContext fails before attach; it is first read during composition, when
     * the fragment is attached.
     */
    private val isTablet: Boolean by lazy {
        Helper().isTablet(context = requireContext())
    }
    /**
     * Scoped to the nav graph rather than this fragment, so other destinations in that graph see
     * the same instance and the same charge and reduction data.
     */
    private val viewModel by hiltNavGraphViewModels<PaymentPreferenceSharedViewModel>(R.id.payment_preference_nav_graph)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), DesignR.style.DefaultAlertDialogTheme)
    }

    /**
     * Seeds the form from the nav args on first creation only. A recreated fragment keeps the
     * form state already held in the shared view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        // A non-negative index points at an existing entry in the given segment; -1 means a new
        // entry and starts from a reset form.
        if (args.index != -1) {
            val index = args.index
            val segment = args.segment
            viewModel.setChargeOrReductionState(index, segment)
        } else {
            viewModel.resetChargeOrReduction()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it does not
            // outlive the view when the dialog is dismissed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Collection pauses while the lifecycle is below STARTED, so no state is read
                // while the dialog is hidden.
                val uiState = viewModel.chargeOrReductionUiState.collectAsStateWithLifecycle()
                val currencySymbolState =
                    viewModel.currencySymbol.collectAsStateWithLifecycle()
                val focusManager = LocalFocusManager.current

                // A new entry gets the generic header, and an edit picks by segment. For example,
                // isEditClicked true with segment REDUCTION gives payment_edit_reduction.
                val headerText = if (!args.isEditClicked) {
                    R.string.payment_charges_and_reductions_header
                } else {
                    if (args.segment == ChargeOrReductionSegment.CHARGE)
                        R.string.payment_edit_charge
                    else
                        R.string.payment_edit_reduction
                }

                // Resetting before leaving keeps half-typed values from showing up the next time
                // the form opens on the shared view model.
                val onBackAction = remember {
                    {
                        viewModel.resetChargeOrReduction()
                        navController.navigateUp()
                    }
                }

                // System back takes the same exit path as the close button, minus the focus
                // clearing.
                BackHandler(onBack = { onBackAction() })

                // The clickable modifier without a ripple lets a tap on empty screen area drop
                // focus from the text fields. Delete mode is shown only when the screen was opened
                // for editing.
                ChargeAndReductionScreen(
                    modifier = Modifier
                        .then(
                            if (isTablet) {
                                Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight(0.75f)
                            } else {
                                Modifier.fillMaxSize()
                            }
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { focusManager.clearFocus() }
                        ),
                    headerRes = headerText,
                    type = uiState.value.type,
                    itemName = uiState.value.name,
                    nameMaxLength = uiState.value.exceededCharacterCount,
                    isNameEnabled = uiState.value.isNameFieldErrorVisible,
                    itemValue = uiState.value.value,
                    isValueEnabled = uiState.value.valueInputError,
                    currencySymbol = currencySymbolState.value.orEmpty(),
                    selectedUnit = uiState.value.unit,
                    isSaveEnabled = uiState.value.isSaveButtonEnabled,
                    isDeleteMode = args.isEditClicked,
                    onCloseClick = remember(focusManager) {
                        {
                            // Focus is cleared before leaving so the keyboard does not stay
                            // attached to a field that is going away.
                            focusManager.clearFocus()
                            viewModel.resetChargeOrReduction()
                            navController.navigateUp()
                        }
                    },
                    onChargeOrReductionClick = remember {
                        { viewModel.onToggleChargeOrReduction(it) }
                    },
                    itemNameChange = remember {
                        { viewModel.onChargeOrReductionItemNameChanged(it) }
                    },
                    itemValueChange = remember {
                        { viewModel.onChargeOrReductionItemValueChanged(it) }
                    },
                    onUnitChange = remember {
                        { viewModel.onChargeOrReductionUnitChanged(it) }
                    },
                    onSaveClick = remember(focusManager) {
                        {
                            focusManager.clearFocus()
                            saveChargeOrReduction()
                        }
                    },
                    onDeleteClick = remember(focusManager) {
                        {
                            // Delete does not remove anything here; it only records a Delete
                            // dialog in the view model, and the removal happens on confirmation in
                            // ShowActiveDialog.
                            focusManager.clearFocus()
                            trackDeleteAnalyticsEvent()
                            viewModel.updateChargeOrReductionDialogState(
                                PaymentPreferenceDialog.Delete(args.index, args.segment)
                            )
                        }
                    }
                )

                // The dialog exists only while activeDialog is non-null, so setting it back to
                // null in the view model is what hides it.
                uiState.value.activeDialog?.let { dialog ->
                    ShowActiveDialog(activeDialog = dialog)
                }
            }
        }
    }

    /*
    * Dialog
    * */
    @Composable
    private fun ShowActiveDialog(activeDialog: PaymentPreferenceDialog) {
        // Only the Delete variant produces UI; any other dialog value renders nothing.
        when (activeDialog) {
            is PaymentPreferenceDialog.Delete -> {
                ShowDeleteDialog(
                    isVisible = true,
                    type = activeDialog.type.name.lowercase(),
                    onDismiss = remember {
                        {
                            viewModel.updateChargeOrReductionDialogState(activeDialog = null)
                        }
                    },
                    onPositiveClicked = remember(activeDialog) {
                        {
                            // Keyed on activeDialog so a new Delete value rebuilds this lambda
                            // with its type; the type picks the list, while the position always
                            // comes from args.index.
                            if (activeDialog.type == ChargeOrReductionSegment.CHARGE)
                                viewModel.deleteCharge(args.index)
                            else
                                viewModel.deleteReduction(args.index)

                            // Leaving right after deletion closes the form, since the entry it was
                            // editing is gone.
                            navController.navigateUp()
                        }
                    },
                    onNegativeClicked = remember {
                        {
                            viewModel.updateChargeOrReductionDialogState(activeDialog = null)
                        }
                    },
                )
            }

            else -> Unit
        }
    }

    /*
    * Helper methods
    * */
    private fun saveChargeOrReduction() {
        // Editing updates the entry at args.index, and otherwise a new entry is created from the
        // current form state.
        if (args.isEditClicked) {
            viewModel.onUpdateChargeOrReduction(args.index)
        } else {
            viewModel.onCreateChargeOrReduction()
        }
        // The form closes unconditionally after the save call, whatever that call did with the
        // input.
        navController.navigateUp()
    }

    private fun trackDeleteAnalyticsEvent() {
        // The analytics event name is chosen by the segment from the nav args: one for charges and
        // one for reductions.
        if (args.segment == ChargeOrReductionSegment.CHARGE) {
            viewModel.addAnalyticEvent("pyt_pytpref_deletecharge")
        } else {
            viewModel.addAnalyticEvent("pyt_pytpref_deletereduc")
        }
    }
}
