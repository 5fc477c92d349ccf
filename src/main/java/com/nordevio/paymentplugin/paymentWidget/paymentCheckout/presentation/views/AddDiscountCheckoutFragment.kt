/*
 * Shows a Compose screen where the user enters a checkout discount as an amount or a percentage,
 * then stores the result in the shared PaymentDataBucket and navigates back. onCreate gets an
 * AddItemViewModel, seeds it with the bucket's total and, in edit mode, preloads the saved
 * discount amount. onCreateView builds the UI from the view model's state values and sends every
 * edit and focus change back as AddAndDiscountItemEvents. Saving builds a discount LineItemJdo in
 * updateSharedViewModelAndNavigate, while the bottom-sheet delete clears discountItem. The
 * bucket's isEdit flag chooses add or edit mode and is reset to false on the back, delete and
 * successful save paths.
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.commonCompose.BottomSheet
import com.nordevio.paymentplugin.paymentWidget.commonCompose.DiscountTextFieldLayout
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.AddAndDiscountItemEvents
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.AddItemViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodelprovider.AddItemViewModelFactory
import com.nordevio.paymentplugin.utils.Helper
import io.sentry.SentryLevel
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Owns no discount data itself: the view model holds the field values while the screen is open,
 * and the bucket receives the final result on save or delete.
 */
class AddDiscountCheckoutFragment : Fragment() {

    /**
     * Resolved on first use and then reused for the fragment's life. The mode flag, totals,
     * currency symbol, line items and discount item are all read and written through it.
     */
    private val paymentDataBucket: PaymentDataBucket by lazy {
        PaymentDataBucket.getInstance()
    }
    /**
     * Used only to format the cost strings in the total row.
     */
    val paymentHelper = Helper()
    /**
     * Assigned in onCreate, which the Fragment lifecycle runs before onCreateView and both private
     * helpers that read it.
     */
    lateinit var viewModel: AddItemViewModel

    /**
     * Module tag and title shared by every Sentry report in this class, so all amount-parsing
     * failures are grouped under the same title.
     */
    val sentryModuleTag: String = PaymentsSentry.Payment.baseValue
    val sentryTitleInvalidAmount: String = PaymentsSentry.InvalidAmount.baseValue
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment's viewModelStore, so the same instance and its field values
        // survive configuration changes. The factory constructs it.
        viewModel =
            ViewModelProvider(this.viewModelStore, AddItemViewModelFactory()).get(
                AddItemViewModel::class.java,
            )
        // A null bucket total falls back to "1". Any exception thrown while the view model handles
        // the total is reported to Sentry at ERROR and shown as a toast, and the screen still
        // opens.
        try {
            viewModel.onEvent(
                AddAndDiscountItemEvents.OnTotalAmountUpdated(
                    paymentDataBucket.totalAmount ?: "1",
                ),
            )
        } catch (e: Exception) {
            SentryHelper.captureMessage(
                title = sentryTitleInvalidAmount,
                moduleTag = sentryModuleTag,
                exception = e,
                sentryLevel = SentryLevel.ERROR,
            )
            e.printStackTrace()
            Toast.makeText(
                requireContext(),
                getString(R.string.payment_toast_invalid_amount),
                Toast.LENGTH_SHORT,
            ).show()
        }

        // In edit mode the saved discount amount is loaded into the amount field before the first
        // composition, so the field starts filled. On recreation the retained view model keeps it.
        if (paymentDataBucket.isEdit && savedInstanceState == null) {
            viewModel.onEvent(AddAndDiscountItemEvents.OnEditChanged(true))
            // Does nothing when there is no saved discount item or it has no amount, so the field
            // starts empty even though the mode is edit.
            updateLineItemData()
        }
    }

    /**
     * Builds the whole screen as one ComposeView. Its content lambda runs again whenever a Compose
     * state value it read changes.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Read so the content recomposes when the item cost changes
            viewModel.lineItemCost.value.text
            // Read again on each composition. It picks the title, the button label and which
            // enabled rule applies below.
            val isEdit = (paymentDataBucket.isEdit)
            // Add mode needs a non-empty amount, a discountTotalAmount above 0 and an amount above
            // 0. Edit mode also needs the amount to differ from the saved one as a float and
            // discountTotalAmount to be at least 1. For example, saved "5.00" with typed "5"
            // compares 5.0 to 5.0 and is disabled, while typed "6" can enable. With no saved item,
            // the null comparison is simply false, so only the other checks apply. Any text that
            // fails to parse disables the button through the catch.
            var enabled =
                try {
                    if (!isEdit) {
                        viewModel.discountAmount.value.text.isNotEmpty() &&
                            viewModel.discountTotalAmount.value.toFloat() > 0 &&
                            viewModel.discountAmount.value.text.toFloat() > 0
                    } else {
                        viewModel.discountAmount.value.text.isNotEmpty() &&
                            (
                                !(
                                    paymentDataBucket.discountItem?.amount?.toFloat() ==
                                        viewModel.discountAmount.value.text.toFloat()
                                ) &&
                                    (viewModel.discountTotalAmount.value.toFloat() >= 1.00) && (
                                    viewModel.discountAmount.value.text.toFloat() > 0
                                )
                                )
                    }
                } catch (e: Exception) {
                    SentryHelper.captureMessage(
                        title = sentryTitleInvalidAmount,
                        moduleTag = sentryModuleTag,
                        exception = e,
                        sentryLevel = SentryLevel.ERROR,
                    )
                    e.printStackTrace()
                    false
                }
            // Keeps the button's border colour in step with its enabled state: accent when it can
            // be pressed, secondary otherwise.
            var doneBorder = if (enabled) {
                Theme.color.border.accent
            } else {
                Theme.color.border.secondary
            }

            // remember keeps one FocusRequester across recompositions. The keyed-on-Unit effect
            // runs only when the content first enters composition, not on recompositions.
            val focusRequester = remember { FocusRequester() }
            LaunchedEffect(Unit) {
                // After 300 ms, focus goes to the amount field, which is the only field whose
                // modifier carries this requester.
                delay(300)
                focusRequester.requestFocus()
            }
            val title = stringResource(
                if (isEdit) {
                    R.string.payment_square_edit_discount
                } else {
                    R.string.payment_add_discount
                },
            )

            // Going back leaves discountItem untouched, so any saved discount stays as it was.
            // Only the edit flag is cleared, since negating a true flag sets it to false.
            fun moreOnBackPress() {
                composeView.findNavController().navigateUp()
                if (paymentDataBucket.isEdit) {
                    paymentDataBucket.isEdit = !paymentDataBucket.isEdit
                }
            }
            Column(
                modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The header's trailing slot shows either the delete menu or the Save/Done button,
                // never both.
                CommonHeader(
                    title = title,
                    onBackClick = ::moreOnBackPress,
                ) {
                    // Both the view model's flag and the bucket's flag must be true. The amount
                    // field sets the view model's flag to true while its text is empty or equal to
                    // the saved amount. For example, with a saved "5.00", the menu shows while "5"
                    // is entered, and typing "7" switches the slot to the Save button.
                    if (viewModel.isEdit.value && isEdit) {
                        Icon(
                            painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_three_dots),
                            contentDescription = "three_dot",
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .padding(end = 5.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = ripple(color = Theme.color.background.modalOverlay),
                                    onClick = {
                                        val moreBottomSheet = BottomSheet()
                                        val deleteBottomSheetDialog =
                                            moreBottomSheet.deleteBottomSheet(
                                                requireActivity(),
                                            ) {
                                                // Delete clears the stored discount and the edit
                                                // flag before navigateUp, so the previous screen
                                                // already sees the bucket without a discount when it
                                                // resumes.
                                                paymentDataBucket.discountItem = null
                                                if (paymentDataBucket.isEdit) {
                                                    paymentDataBucket.isEdit =
                                                        !paymentDataBucket.isEdit
                                                }
                                                composeView.findNavController().navigateUp()
                                            }
                                        if (!deleteBottomSheetDialog.isShowing) {
                                            deleteBottomSheetDialog.show()
                                        }
                                    },
                                ),
                            tint = Color.Unspecified,
                        )
                    } else {
                        // The label is Save in edit mode and Done otherwise. A tap logs an
                        // analytics event before saving and navigating.
                        CommonTextButton(
                            buttonText =
                            stringResource(
                                if (isEdit) {
                                    R.string.payment_common_save
                                } else {
                                    R.string.payment_common_done
                                },
                            ),
                            enabled = enabled,
                            border = BorderStroke(1.dp, doneBorder),
                            onClick = {
                                AnalyticsHelper.trackEvent(
                                    AnalyticsEvent(
                                        event = "aptwdgt_pytdiscount_discounadded",
                                        component = "Add Discount Checkout",
                                    ),
                                )
                                updateSharedViewModelAndNavigate()
                            },
                        )
                    }
                }

                // Total amount row
                Row(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 32.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(id = R.string.payment_total),
                        style =
                        Theme.typography.text.t16.strong.copy(
                            color = Theme.color.text.primary,
                        ),
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The original total is struck through only when discountTotalAmount is
                        // non-zero and differs from the bucket total. For example, a total of
                        // "20.00" with discountTotalAmount 15 shows a struck-through 20.00 next to
                        // the new figure.
                        if ((viewModel.discountTotalAmount.value.toFloat() != 0f) &&
                            (viewModel.discountTotalAmount.value.toFloat() != paymentDataBucket.totalAmount?.toFloat())
                        ) {
                            Text(
                                text = paymentDataBucket.currencySymbols + paymentHelper.formatCostString(paymentDataBucket.totalAmount),
                                modifier = Modifier.padding(end = 5.dp),
                                style =
                                Theme.typography.text.t16.strong.copy(
                                    color = Theme.color.text.secondary,
                                    textDecoration = TextDecoration.LineThrough,
                                ),
                            )
                        }
                        // A zero discountTotalAmount means the bucket total itself is shown.
                        // Otherwise the discounted figure is formatted, always with the bucket's
                        // currency symbol in front.
                        Text(
                            text = paymentDataBucket.currencySymbols + paymentHelper.formatCostString(
                                if (viewModel.discountTotalAmount.value.toFloat() == 0f) {
                                    paymentDataBucket.totalAmount
                                } else {
                                    viewModel.discountTotalAmount.value.toString()
                                },
                            ),
                            style =
                            Theme.typography.text.t16.strong.copy(
                                color = Theme.color.text.primary,
                            ),
                        )
                    }
                }
                Column(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 20.dp, end = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_currency),
                            contentDescription = "Discount Amount",
                        )

                        // Amount field. It displays the view model's discountAmount text and uses
                        // the currency symbol as its prefix.
                        DiscountTextFieldLayout(
                            headerText = stringResource(R.string.payment_discount_amount),
                            contentText = viewModel.discountAmount.value.text,
                            prefix = paymentDataBucket.currencySymbols,
                            onValueChanged = {
                                try {
                                    // LabelAmountChanged is sent first, so the edit-flag test that
                                    // follows reads the text the view model has just stored.
                                    // Because the empty check comes first in the OR, clearing the
                                    // field never reaches toFloat.
                                    viewModel.onEvent(AddAndDiscountItemEvents.LabelAmountChanged(it))
                                    viewModel.onEvent(
                                        AddAndDiscountItemEvents.OnEditChanged(viewModel.discountAmount.value.text.isEmpty() || (paymentDataBucket.discountItem?.amount?.toFloat() == viewModel.discountAmount.value.text.toFloat())),
                                    )
                                } catch (e: Exception) {
                                    // A non-numeric amount lands here: the failure is reported to
                                    // Sentry and a toast is shown, and the field keeps whatever
                                    // the view model stored before the throw.
                                    SentryHelper.captureMessage(
                                        title = sentryTitleInvalidAmount,
                                        moduleTag = sentryModuleTag,
                                        exception = e,
                                        sentryLevel = SentryLevel.ERROR,
                                    )
                                    e.printStackTrace()
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.payment_toast_invalid_amount),
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                }
                            },
                            isError =
                            try {
                                (viewModel.discountAmount.value.text.isNotEmpty()) &&
                                    !paymentDataBucket.totalAmount.isNullOrEmpty() &&
                                    (
                                        viewModel.discountAmount.value.text.toDouble() >=
                                            (paymentDataBucket.totalAmount?.toDouble() ?: 0.0)
                                        )
                            } catch (e: Exception) {
                                // The error state above is true when the amount is non-empty, the
                                // bucket total is non-empty, and the amount is at least that
                                // total. For example, 20 against a total of "20" is an error,
                                // while 19.99 is not. A parse failure ends here and also marks the
                                // field as an error.
                                SentryHelper.captureMessage(
                                    title = sentryTitleInvalidAmount,
                                    moduleTag = sentryModuleTag,
                                    exception = e,
                                    sentryLevel = SentryLevel.ERROR,
                                )
                                e.printStackTrace()
                                true
                            },
                            errorText = getString(R.string.payment_toast_invalid_amount),
                            modifier =
                            Modifier
                                .background(Color.White)
                                .onFocusChanged {
                                    // Each focus change on this field is forwarded, so the view
                                    // model knows which of the two fields is being edited.
                                    viewModel.onEvent(
                                        AddAndDiscountItemEvents.LabelAmountFocusedChanged(
                                            it.isFocused,
                                        ),
                                    )
                                }
                                .wrapContentWidth()
                                .focusRequester(focusRequester),
                        )
                    }

                    Row(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_percent),
                            contentDescription = "Discount percentage",
                        )
                        // Percentage field. It has no prefix and displays the view model's
                        // discountPercentage text.
                        DiscountTextFieldLayout(
                            headerText = stringResource(R.string.payment_discount_percentage),
                            contentText = viewModel.discountPercentage.value.text,
                            prefix = "",
                            onValueChanged = {
                                try {
                                    // After the percentage event, the edit flag is recomputed from
                                    // the amount field's text, not from the percentage text just
                                    // entered. It is true only when the amount is non-empty and
                                    // equals the saved amount.
                                    viewModel.onEvent(AddAndDiscountItemEvents.LabelPercentageChanged(it))
                                    viewModel.onEvent(
                                        AddAndDiscountItemEvents.OnEditChanged(viewModel.discountAmount.value.text.isNotEmpty() && (paymentDataBucket.discountItem?.amount?.toFloat() == viewModel.discountAmount.value.text.toFloat())),
                                    )
                                } catch (e: Exception) {
                                    // Same handling as the amount field: the parse failure is
                                    // reported to Sentry and the invalid-amount toast is shown.
                                    SentryHelper.captureMessage(
                                        title = sentryTitleInvalidAmount,
                                        moduleTag = sentryModuleTag,
                                        exception = e,
                                        sentryLevel = SentryLevel.ERROR,
                                    )
                                    e.printStackTrace()
                                    Toast.makeText(
                                        requireContext(),
                                        getString(R.string.payment_toast_invalid_amount),
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                }
                            },
                            isError =
                            try {
                                (viewModel.discountAmount.value.text.isNotEmpty()) &&
                                    !paymentDataBucket.totalAmount.isNullOrEmpty() &&
                                    (
                                        viewModel.discountAmount.value.text.toDouble() >=
                                            (paymentDataBucket.totalAmount?.toDouble() ?: 0.0)
                                        )
                            } catch (e: Exception) {
                                // The error state for this field uses the same
                                // amount-against-total test as the amount field, shown with the
                                // percentage error text. A parse failure marks the field as an
                                // error.
                                SentryHelper.captureMessage(
                                    title = sentryTitleInvalidAmount,
                                    moduleTag = sentryModuleTag,
                                    exception = e,
                                    sentryLevel = SentryLevel.ERROR,
                                )
                                e.printStackTrace()
                                true
                            },
                            errorText = getString(R.string.payment_invalid_percentage),
                            modifier =
                            Modifier
                                .background(Color.White)
                                .onFocusChanged {
                                    // Uses the percentage focus event, kept separate from the
                                    // amount field's focus event.
                                    viewModel.onEvent(
                                        AddAndDiscountItemEvents.LabelPercentageFocusedChanged(
                                            it.isFocused,
                                        ),
                                    )
                                }
                                .wrapContentWidth(),
                        )
                    }
                }
            }
        }
        // The composition is installed through setContent above, so returning the ComposeView is
        // enough for the fragment to show it.
        return composeView
    }

    /**
     * Sends the saved amount string through the same LabelAmountChanged event the text field uses,
     * so the view model handles it like typed input. The edit flag is then forced to true, which
     * shows the delete menu for the unchanged value.
     */
    private fun updateLineItemData() {
        paymentDataBucket.discountItem?.let {
            it.amount?.let {
                viewModel.onEvent(AddAndDiscountItemEvents.LabelAmountChanged(it))
                viewModel.onEvent(AddAndDiscountItemEvents.OnEditChanged(true))
            }
        }
    }

    /**
     * Reached only from the Save/Done button, which is enabled only when the last composition
     * parsed the amount as positive.
     */
    private fun updateSharedViewModelAndNavigate() {
        // The text is parsed again here. A non-positive value such as "0" skips to the toast and
        // the screen stays open.
        if (viewModel.discountAmount.value.text.toDouble() > 0) {
            // In edit mode the edit flag is cleared, and the bucket's selectedItemJdo is removed
            // from its line items before the new discount item is written.
            if (paymentDataBucket.isEdit) {
                paymentDataBucket.isEdit = !paymentDataBucket.isEdit
                paymentDataBucket.lineItems.remove(paymentDataBucket.selectedItemJdo)
            }
            // The item's name is the localised discount string in lower case. The amount is
            // formatted with Locale.ENGLISH and "%.2f", so it always uses a dot and two decimals
            // regardless of device locale. For example, "7.5" is stored as "7.50" and "3.456" as
            // "3.46".
            paymentDataBucket.discountItem =
                LineItemJdo(
                    false,
                    getString(R.string.payment_discount).lowercase(),
                    "",
                    String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        viewModel.discountAmount.value.text.toDouble(),
                    ),
                    "#8596A3",
                    true,
                    "",
                    null,
                )
            // Navigation happens only after the bucket holds the new item, so the previous screen
            // reads the updated discount when it resumes.
            findNavController().navigateUp()
        } else {
            // The toast uses getText rather than getString, so any styling in the resource text is
            // kept.
            Toast.makeText(requireContext(), getText(R.string.payment_toast_invalid_amount), Toast.LENGTH_SHORT).show()
        }
    }
}
