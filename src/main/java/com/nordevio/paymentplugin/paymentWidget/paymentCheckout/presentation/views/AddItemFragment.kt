/*
 * Shows a Compose screen, hosted in a fragment, for adding a new line item or editing the item
 * selected in PaymentDataBucket. onCreate builds a fragment-scoped AddItemViewModel and, in edit
 * mode on first creation, prefills it from the selected item. The name and cost fields send change
 * and focus events to the ViewModel, then report whether both values still match the selected
 * item. The header action either saves, which rejects costs that are not above zero and then adds
 * to or replaces in lineItems before navigating up, or, for an unchanged item in edit mode, opens
 * a sheet with a delete option. Back and delete reset the bucket's isEdit flag, and an edit save
 * does so when a selected item exists.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonBottomSheet
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.models.BottomSheetHeaderModel
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonCompose.AddItemTextFieldLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.DiscountTextFieldLayout
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.AddAndDiscountItemEvents
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.AddItemViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodelprovider.AddItemViewModelFactory
import io.sentry.SentryLevel

class AddItemFragment : Fragment() {
    /**
     * Assigned in onCreate, which the fragment lifecycle runs before onCreateView, so the
     * composable can read it without a check.
     */
    private lateinit var viewModel: AddItemViewModel
    /**
     * Instance from getInstance, resolved on first use. It holds the edit flag, the selected item,
     * lineItems and the currency symbols that this screen reads and changes.
     */
    private val paymentDataBucket: PaymentDataBucket by lazy {
        PaymentDataBucket.getInstance()
    }
    /**
     * Used only for formatCost, which turns the typed cost text into the amount stored on a line
     * item.
     */
    private val helper = Helper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize ViewModel using factory
        viewModel = ViewModelProvider(viewModelStore, AddItemViewModelFactory())[AddItemViewModel::class.java]
        // Prefills only on a fresh creation. When the fragment is recreated with a saved state,
        // the ViewModel kept in viewModelStore is left as it is, so the selected item does not
        // overwrite text the user has already changed.
        if (paymentDataBucket.isEdit && savedInstanceState == null) {

            viewModel.onEvent(AddAndDiscountItemEvents.OnEditChanged(true))
            updateLineItemData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each recomposition reads name and cost from the ViewModel's state and isEdit from the
        // bucket, then derives the header text and button state from them.
        return ComposeView(requireContext()).apply {
            setContent {
                // Remembered per composition, so the bottom sheet starts hidden each time the view
                // is created.
                var showBottomSheet by remember { mutableStateOf(false) }
                val focusRequester = remember { FocusRequester() }

                val lineItemName = viewModel.lineItemName.value.text
                val lineItemCost = viewModel.lineItemCost.value.text
                val isEdit = paymentDataBucket.isEdit
                val title: String
                val buttonText: String
                val isButtonEnabled: Boolean

                // The constant key makes this run once when the content enters composition,
                // putting focus on the name field that shares this requester.
                LaunchedEffect(true) {
                    focusRequester.requestFocus()

                }

                // In edit mode the button turns on once either field differs from the stored item.
                // With title "Tea" and amount "10.00", typing "10.0" counts as a change because
                // the values are compared as plain strings. In add mode it needs a non-empty cost
                // and a name that is not just spaces.
                if (isEdit) {
                    title = stringResource(R.string.payment_square_edit_item)
                    buttonText = stringResource(R.string.payment_common_save)
                    isButtonEnabled = lineItemCost != paymentDataBucket.selectedItemJdo?.amount ||
                            lineItemName != paymentDataBucket.selectedItemJdo?.title
                } else {
                    title = stringResource(R.string.payment_square_add_item)
                    buttonText = stringResource(R.string.payment_common_done)
                    isButtonEnabled =
                        lineItemCost.isNotEmpty() && lineItemName.trim().isNotEmpty()
                }

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Theme.color.background.canvas),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = Theme.color.background.canvas),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The border colour follows the enabled state, so a disabled button also
                        // looks inactive.
                        val actionButtonBorder = if (isButtonEnabled) {
                            Theme.color.border.accent
                        } else {
                            Theme.color.border.secondary
                        }
                        // The title picks its own string from isEdit, so the header shows edit or
                        // add wording to match the bucket's mode.
                        CommonHeader(
                            title = stringResource(id = if (isEdit) R.string.payment_square_edit_item else R.string.payment_square_add_item),
                            onBackClick = {
                                this@apply.findNavController().navigateUp()
                                if (paymentDataBucket.isEdit) {
                                    paymentDataBucket.isEdit = !paymentDataBucket.isEdit
                                }
                            },
                            trailingContent = {
                                if (viewModel.isEdit.value && isEdit) {
                                    val modifierIcon = Modifier
                                        .clip(RoundedCornerShape(20.dp))
                                        .padding(end = 5.dp)
                                    Icon(
                                        painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_three_dots),
                                        contentDescription = "three_dot",
                                        modifier = modifierIcon.clickable(
                                            indication = ripple(color = Theme.color.background.modalOverlay),
                                            interactionSource = remember { MutableInteractionSource() },
                                        ) {
                                            showBottomSheet = true
                                        },
                                        tint = Color.Unspecified
                                    )

                                } else {
                                    CommonTextButton(
                                        buttonText = buttonText,
                                        border = BorderStroke(1.dp, actionButtonBorder),
                                        enabled = isButtonEnabled,
                                        onClick = {
                                            updateSharedViewModelAndNavigate()
                                        }
                                    )
                                }
                            }
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_item_icon),
                                contentDescription = "Item name",
                                modifier = Modifier.padding(start = 3.dp)
                            )
                            // The name field takes the requester that LaunchedEffect focuses on
                            // entry.
                            AddItemTextFieldLayout(
                                headerText = stringResource(id = R.string.payment_item_name),
                                contentText = lineItemName,
                                onValueChanged = {
                                    viewModel.onEvent(AddAndDiscountItemEvents.LabelNameChanged(it))
                                    validateIfDataHasChanged()
                                },
                                onFocusChanged = {
                                    viewModel.onEvent(
                                        AddAndDiscountItemEvents.LabelNameFocusedChanged(it.isFocused)
                                    )
                                },
                                focusRequester = focusRequester
                            )
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_currency),
                                contentDescription = "Cost"
                            )
                            // The prefix shows the bucket's currency symbols beside the cost.
                            // Focus is reported through the modifier here, not through a callback
                            // as on the name field.
                            DiscountTextFieldLayout(
                                headerText = stringResource(id = R.string.payment_common_cost),
                                contentText = lineItemCost,
                                prefix = paymentDataBucket.currencySymbols,
                                modifier = Modifier
                                    .background(color = Theme.color.background.canvas)
                                    .fillMaxWidth()
                                    .onFocusChanged {
                                        viewModel.onEvent(
                                            AddAndDiscountItemEvents.LabelCostFocusedChanged(
                                                it.isFocused
                                            )
                                        )
                                    },
                                onValueChanged = {
                                    viewModel.onEvent(AddAndDiscountItemEvents.LabelCostChanged(it))
                                    validateIfDataHasChanged()
                                }
                            )
                        }
                        // Set by the three-dot icon and cleared by onDismiss, so the sheet stays
                        // open until it is dismissed or its action navigates away.
                        if (
                            showBottomSheet
                        ) {
                            CommonBottomSheet(
                                sheetHeaderModel = BottomSheetHeaderModel(
                                    headerTitle = stringResource(id = R.string.payment_more_options),
                                ),
                                sheetItemsList = listOf(
                                    BottomSheetItemModel(
                                        itemTitle = stringResource(id = R.string.payment_common_delete),
                                        itemLeadingIcon = R.drawable.ic_delete_item,
                                        itemAction = {
                                            paymentDataBucket.lineItems.remove(paymentDataBucket.selectedItemJdo)
                                            paymentDataBucket.selectedItemJdo = null
                                            if (paymentDataBucket.isEdit) {
                                                paymentDataBucket.isEdit =
                                                    !paymentDataBucket.isEdit
                                            }
                                            this@apply.findNavController().navigateUp()

                                        }
                                    )

                                ),
                                onDismiss = {
                                    showBottomSheet = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the selected item's title and amount through the same events that typing uses. Each
     * field is sent only when it is non-null, so a missing value leaves that field as the
     * ViewModel already has it.
     */
    private fun updateLineItemData() {
        paymentDataBucket.selectedItemJdo?.let {
            it.title?.let {
                viewModel.onEvent(
                    AddAndDiscountItemEvents.LabelNameChanged(
                        itemName = it
                    )
                )
            }
        }
        paymentDataBucket.selectedItemJdo?.let {
            it.amount?.let {
                viewModel.onEvent(
                    AddAndDiscountItemEvents.LabelCostChanged(
                        itemCost = it
                    )
                )
            }
        }
    }


    /**
     * Runs when the header button is tapped. Whatever the branch or outcome, including a rejected
     * amount or a caught exception, the analytics event is tracked at the end.
     */
    private fun updateSharedViewModelAndNavigate() {
        try {
            // The cost must parse to a number above zero. Text that cannot be parsed becomes 0.0,
            // so "abc", "" and "0" all show the toast and keep the user on the screen, while
            // "12.5" moves on to the save.
            if (paymentDataBucket.isEdit && (viewModel.lineItemCost.value.text.toDoubleOrNull() ?: 0.0) <= 0.0) {
                context?.showToast(
                    getString(R.string.payment_toast_amount_should_be_above_0),
                    Toast.LENGTH_SHORT
                )
            } else if (paymentDataBucket.isEdit) {
                paymentDataBucket.selectedItemJdo?.let {
                    // indexOf matches by equals, so it finds the entry equal to the selected item
                    // in lineItems.
                    val existingIndex = paymentDataBucket.lineItems.indexOf(it)
                    // The edit flag is cleared here, before the replacement, so it is reset only
                    // when a selected item exists.
                    paymentDataBucket.isEdit = false
                    // Replaces the entry in place with a copy carrying the new title and formatted
                    // cost, keeping the item's position and its other properties.
                    paymentDataBucket.lineItems.set(existingIndex, it.copy(title = viewModel.lineItemName.value.text,
                        amount = helper.formatCost(viewModel.lineItemCost.value.text)))

                }
                // Runs even when there is no selected item, so the screen closes without changing
                // any line item.
                findNavController().navigateUp()
            } else {
                // Add mode uses the same above-zero rule: a parsed cost greater than zero is
                // required before a new item is added.
                if ((viewModel.lineItemCost.value.text.toDoubleOrNull() ?: 0.0) > 0.0) {
                    // Builds the new item by position, with the typed name, the formatted cost and
                    // the ViewModel's default colour. The remaining values are fixed literals.
                    paymentDataBucket.lineItems.add(
                        LineItemJdo(
                            false,
                            viewModel.lineItemName.value.text,
                            "",
                            helper.formatCost(viewModel.lineItemCost.value.text),
                            viewModel.itemDefaultColor.value,
                            false,
                            "",
                            null
                        )
                    )
                    findNavController().navigateUp()
                } else {
                    context?.showToast(
                        getString(R.string.payment_toast_amount_should_be_above_0),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception thrown by the branches above, for example from formatCost, is sent to
            // Sentry at ERROR level under the invalid-amount title, and the screen stays open.
            SentryHelper.captureMessage(
                title = PaymentsSentry.InvalidAmount.baseValue,
                moduleTag = PaymentsSentry.Payment.baseValue,
                exception = e,
                sentryLevel = SentryLevel.ERROR
            )
            // context is null once the fragment is detached, and then no toast is shown.
            context?.showToast(
                getString(R.string.payment_toast_invalid_amount),
                Toast.LENGTH_SHORT
            )
        }
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Add Item",
                event = "aptwdgt_pytadditem_additemdone"
            )
        )
    }

    /**
     * Sends OnEditChanged(true) only when both fields equal the selected item's amount and title
     * as strings. With no selected item, as in add mode, both comparisons are against null and the
     * event carries false for any non-null text.
     */
    private fun validateIfDataHasChanged() {
        val isCostSameAsBefore = viewModel.lineItemCost.value.text == paymentDataBucket.selectedItemJdo?.amount
        val isLabelNameSameAsBefore = viewModel.lineItemName.value.text == paymentDataBucket.selectedItemJdo?.title
        viewModel.onEvent(AddAndDiscountItemEvents.OnEditChanged(isCostSameAsBefore && isLabelNameSameAsBefore))
    }
}
