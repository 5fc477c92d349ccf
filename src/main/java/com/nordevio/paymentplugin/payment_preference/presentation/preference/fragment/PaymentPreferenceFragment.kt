/*
 * Hosts the payment preference screen in a Compose view inside a fragment, reading UI state and
 * the currency symbol from a view model shared across the payment preference navigation graph.
 * User actions on the screen go to view model methods, and the state they produce decides which
 * dialog, progress indicator or navigation is shown. Back is split by state: with a dialog open it
 * only clears the dialog; otherwise unsaved changes open a save-changes dialog, and with none the
 * close flag is set, which makes the next composition call navigateUp. Adding or editing a charge
 * or reduction navigates by deep link, to a dialog destination on tablets and a fragment
 * elsewhere.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.fragment

import androidx.fragment.app.Fragment
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceSharedViewModel
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.PaymentPreferenceDialog
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.ShowDeleteDialog
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.ShowSaveChangeDialog
import com.nordevio.paymentplugin.payment_preference.presentation.preference.composables.PaymentPreferenceScreen
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class PaymentPreferenceFragment : Hilt_PaymentPreferenceFragment() {

    /**
     * Scoped to the payment_preference_nav_graph back stack entry, so any destination in that
     * graph that asks for it this way gets the same instance, and its state lives as long as the
     * graph stays on the back stack, not just this fragment's view.
     */
    private val viewModel: PaymentPreferenceSharedViewModel by hiltNavGraphViewModels(R.id.payment_preference_nav_graph)

    /**
     * Injected by Hilt when the fragment attaches; used only to choose between the tablet and
     * phone destinations when navigating to charges and reductions.
     */
    @Inject
    lateinit var commonsHelper: Helper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireActivity()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so the UI is torn
            // down with the view rather than when it is detached from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collection pauses while the view lifecycle is below STARTED and resumes with the
                // latest value.
                val paymentPreferenceUiState by viewModel.paymentPreferenceUiState.collectAsStateWithLifecycle()
                val currencySymbol by viewModel.currencySymbol.collectAsStateWithLifecycle()
                val isDialogOpen = paymentPreferenceUiState.activeDialog != null

                // The two back handlers use opposite enabled flags, so only one is active at a
                // time; with a dialog open, back just clears it and leaves the screen in place.
                BackHandler(
                    enabled = isDialogOpen,
                    onBack = { viewModel.updatePaymentPreferenceDialogState(null) }
                )

                // With no dialog open, system back follows the same path as the toolbar back
                // action.
                BackHandler(
                    enabled = paymentPreferenceUiState.activeDialog == null,
                    onBack = {
                        handleBackPress(
                            isSaveButtonEnabled = paymentPreferenceUiState.isSaveButtonEnabled
                        )
                    }
                )


                // Each user action is passed straight to the view model, and the screen redraws
                // from the new state. In onEditClicked the first lambda argument is passed as the
                // index and the second as the segment. The delete callbacks only log an analytic
                // event and open a Delete dialog holding the index and type; nothing is removed
                // until that dialog is confirmed.
                PaymentPreferenceScreen(
                    onBackPressed = {
                        handleBackPress(
                            isSaveButtonEnabled = paymentPreferenceUiState.isSaveButtonEnabled
                        )
                    },
                    saveEnabled = paymentPreferenceUiState.isSaveButtonEnabled,
                    onSaveClicked = viewModel::savePaymentPreferenceDetails,
                    acceptPaymentEnabled = paymentPreferenceUiState.acceptPaymentsEnabled,
                    onAcceptPaymentClick = viewModel::onToggleAcceptPayments,
                    fullPaymentRequired = paymentPreferenceUiState.requireFullPaymentEnabled,
                    onRequireFullPaymentClick = viewModel::onToggleFullPayment,
                    depositRequired = paymentPreferenceUiState.requireDepositEnabled,
                    onRequireDepositClick = viewModel::onToggleRequiredDeposit,
                    depositValue = paymentPreferenceUiState.depositValue,
                    depositEnabled = paymentPreferenceUiState.depositInputError,
                    depositValueChange = { depositValue ->
                        viewModel.onDepositValueChanged(depositValue)
                    },
                    currencySymbol = currencySymbol ?: "",
                    selectedUnit = paymentPreferenceUiState.depositType,
                    charges = paymentPreferenceUiState.charges,
                    reductions = paymentPreferenceUiState.reductions,
                    depositUnitChange = viewModel::onDepositUnitChanged,
                    onEditClicked = { segment, tabType ->
                        navigateToChargesOrReduction(
                            isEditClicked = true,
                            index = segment,
                            segment = tabType
                        )
                    },
                    onDeleteChargeClicked = { index ->
                        viewModel.addAnalyticEvent("pyt_pytpref_deletecharge")
                        viewModel.updatePaymentPreferenceDialogState(
                            PaymentPreferenceDialog.Delete(
                                index = index,
                                type = ChargeOrReductionSegment.CHARGE
                            )
                        )
                    },
                    onDeleteReductionClicked = { index ->
                        viewModel.addAnalyticEvent("pyt_pytpref_deletereduc")
                        viewModel.updatePaymentPreferenceDialogState(
                            PaymentPreferenceDialog.Delete(
                                index = index,
                                type = ChargeOrReductionSegment.REDUCTION
                            )
                        )
                    },
                    onAddChargeOrReductionClick = { navigateToChargesOrReduction() }
                )

                // Drawn after the screen so the spinner appears over it while loading.
                if (paymentPreferenceUiState.isLoading) {
                    ComposeProgressBar.CircularProgressBar()
                }

                // The dialog comes from state, so it is redrawn on every recomposition until the
                // view model sets activeDialog back to null.
                paymentPreferenceUiState.activeDialog?.let {
                    ShowActiveDialog(it)
                }

                // This check runs during composition, so navigateUp is called on any composition
                // where the flag is true; both discarding changes and backing out with no unsaved
                // changes lead here.
                if (paymentPreferenceUiState.closeCurrentScreen) {
                    findNavController().navigateUp()
                }

                // Keyed on Unit, so collection starts once when this enters composition and stops
                // when it leaves; each emitted message becomes a short toast.
                LaunchedEffect(Unit) {
                    viewModel.errorMessageEvent.collect {
                        requireContext().showToast(it, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * Maps the active dialog to its composable. For SaveChanges, the positive action saves; the
     * negative action clears the dialog and sets the close flag, leaving without saving. For
     * Delete, the type name is lowercased for the label, so CHARGE gives "charge", and the
     * positive action sends the stored index to deleteCharge or deleteReduction by type. Null
     * draws nothing.
     */
    @Composable
    private fun ShowActiveDialog(dialog: PaymentPreferenceDialog?) {
        when (dialog) {
            is PaymentPreferenceDialog.SaveChanges -> {
                ShowSaveChangeDialog(
                    isVisible = true,
                    onDismiss = { viewModel.updatePaymentPreferenceDialogState(null) },
                    onPositiveClicked = viewModel::savePaymentPreferenceDetails,
                    onNegativeClicked = {
                        viewModel.updatePaymentPreferenceDialogState(null)
                        viewModel.updatePaymentPreferenceCloseState(true)
                    }
                )
            }
            is PaymentPreferenceDialog.Delete -> {
                ShowDeleteDialog(
                    isVisible = true,
                    type = dialog.type.name.lowercase(),
                    onDismiss = { viewModel.updatePaymentPreferenceDialogState(null) },
                    onPositiveClicked = {
                        if (dialog.type == ChargeOrReductionSegment.CHARGE) {
                            viewModel.deleteCharge(dialog.index)
                        } else {
                            viewModel.deleteReduction(dialog.index)
                        }
                    },
                    onNegativeClicked = { viewModel.updatePaymentPreferenceDialogState(null) }
                )
            }
            null -> {}
        }
    }

    /**
     * The enabled save button is the signal for unsaved changes: when it is true, back opens the
     * SaveChanges dialog instead of closing; when it is false, the close flag is set and the
     * screen leaves on the next composition.
     */
    private fun handleBackPress(isSaveButtonEnabled: Boolean) {
        if (isSaveButtonEnabled) {
            viewModel.updatePaymentPreferenceDialogState(PaymentPreferenceDialog.SaveChanges)
        } else {
            viewModel.updatePaymentPreferenceCloseState(closeCurrentScreen = true)
        }
    }

    /**
     * Navigates to the Charges and Reductions screen.
     *
     * @param isEditClicked `true` if the user is editing an existing charge or reduction,
     *                      `false` if adding a new one.
     * @param index The index of the charge or reduction being edited.
     *              Defaults to `-1` when adding a new item.
     * @param segment The type of segment being modified, either [ChargeOrReductionSegment.CHARGE]
     *                or [ChargeOrReductionSegment.REDUCTION].
     */
    private fun navigateToChargesOrReduction(
        isEditClicked: Boolean = false,
        index: Int = -1,
        segment: ChargeOrReductionSegment = ChargeOrReductionSegment.CHARGE,
    ) {
        // The same analytic event is logged for adding and for editing.
        viewModel.addAnalyticEvent("pyt_pytpref_addchargereduc")
        // Both deep links get the same arguments; only the destination differs. When adding, the
        // defaults send isEditClicked false, index -1 and CHARGE.
        if (commonsHelper.isTablet(requireContext()))
            navigateTo(
                deepLink = PaymentDeepLink.getChargesAndReductionsDialogDeepLink(
                    isEditClicked = isEditClicked,
                    index = index,
                    segment = segment
                ),
            )
        else
            navigateTo(
                deepLink = PaymentDeepLink.getChargesAndReductionsFragmentDeepLink(
                    isEditClicked = isEditClicked,
                    index = index,
                    segment = segment
                )
            )
    }

    /**
     * Every charge and reduction navigation here uses the shared animation options from
     * DeeplinkAnimation.
     */
    private fun navigateTo(deepLink: Uri) {
        val navOptions = DeeplinkAnimation.navOptions
        findNavController().navigate(deepLink, navOptions)
    }
}
