/*
 * Builds a Jetpack Compose screen inside a Fragment that creates or updates a charge or a
 * reduction on a customer booking. All displayed state, such as field texts, the selected
 * value/percentage tab, the operation type and the update flag, is read from
 * CustomerBookingSharedViewModel at composition time. Every user action goes back to the view
 * model as a CustomerBookingEvents object through onEvent. The bottom button sends an add or
 * reduce event only when both fields have text, then leaves the screen with navigateUp. onDestroy
 * calls clearFieldsData on the same view model.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.NewCustomInputLayout
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingOperationType
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingValueType
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.repository.CustomerBookingRepository
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.usecase.CustomerBookingEvents
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.viewmodel.CustomerBookingSharedViewModel
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository
import kotlinx.coroutines.launch

/**
 * Fragment with no layout XML; its whole view is the ComposeView returned from onCreateView, and
 * it holds no state of its own apart from the repository and the lazily built view model.
 */
class ChargeOrReductionFragment : Fragment() {

    /**
     * Resolved from the service locator when the fragment object is constructed, before it is
     * attached, so this call must not need a Context.
     */
    private val customerBookingRepository: CustomerBookingRepository =
        PaymentsServiceLocator.provideCustomerBookingRepository()

    /**
     * Lazy because requireContext() throws IllegalStateException until the fragment is attached;
     * the first access happens inside setContent or onDestroy, and both run while a context is
     * available.
     */
    private val viewModel by lazy {
        // The repository and a context-backed StringRepository are passed to getInstance; what it
        // does with them when it already holds an instance is decided inside
        // CustomerBookingSharedViewModel.
        CustomerBookingSharedViewModel.getInstance(
            customerBookingRepository,
            StringRepository(requireContext())
        )
    }


    /**
     * The view model is asked to clear its field data when this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Touching viewModel here also creates it if the composition never accessed it.
        viewModel.clearFieldsData()
    }


    /**
     * Returns a ComposeView and ignores inflater, container and savedInstanceState; any restored
     * state comes from the view model, not from the Bundle.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ComposeView hosts two top-level children, the scrolling form and the bottom button box.
        // The button is emitted second, so it is drawn over the form.
        return ComposeView(requireContext()).apply {
            setContent {
                // Shared by both input fields and attached to the bottom action button
                val viewRequester = remember { BringIntoViewRequester() }
                // Scope tied to this composition; the bringIntoView calls launched from focus
                // callbacks run in it and are cancelled when the composition leaves.
                val coroutineScope = rememberCoroutineScope()
                // Each .value is read inside setContent, so when these are Compose State objects,
                // a change in the view model recomposes the screen with the new labels, texts, tab
                // and operation type.
                val nameTextLabel = viewModel.nameFieldLabel.value
                val valueTextLabel = viewModel.valueFieldLabel.value
                val nameFieldValue = viewModel.nameFieldValue.value
                val valueFieldValue = viewModel.valueFieldValue.value
                val tabLayoutValueType = viewModel.tabLayoutState.value
                // Falls back to "$" only when the stored symbol is null; an empty string stored
                // there is shown as is.
                val currencySymbol = ContactAppPreferences.currencySymbol ?: "$"
                val customerBookingOperationType = viewModel.operationType.value
                val isFieldUpdate = viewModel.updateFieldState.value

                LazyColumn(
                    modifier = Modifier
                        .semantics { testTagsAsResourceId = true }
                        .fillMaxSize()
                        .background(Color.White)
                ) {
                    item {
                        // Picks the header title. With isFieldUpdate true, addition gives the
                        // update-charge text and deduction the update-reduction text. Otherwise
                        // addition gives create-charge, and any other type gives create-reduction.
                        // If isFieldUpdate is true but the type is neither addition nor deduction,
                        // the create branch still runs.
                        val title = if (isFieldUpdate && customerBookingOperationType == CustomerBookingOperationType.addition) {
                            stringResource(id = R.string.payment_update_charge)
                        } else if (isFieldUpdate && customerBookingOperationType == CustomerBookingOperationType.deduction) {
                            stringResource(id = R.string.payment_update_reduction)
                        } else {
                            stringResource(
                                id =
                                if (customerBookingOperationType == CustomerBookingOperationType.addition) {
                                    R.string.payment_create_charge
                                } else {
                                    R.string.payment_create_reduction
                                }
                            )
                        }
                        // The close icon calls navigateUp on the controller found when this
                        // composes.
                        CommonHeader(
                            title = title,
                            iconRes = R.drawable.ic_close_new,
                            onBackClick = findNavController()::navigateUp
                        )

                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp))

                        // Name input. Each keystroke is sent as OnNameChanged, and the shown text
                        // is whatever nameFieldValue holds after the view model handles it, so the
                        // view model controls what the field displays.
                        NewCustomInputLayout(
                            headerText = getString(R.string.payment_fee_name),
                            contentText = nameFieldValue.ifEmpty {
                                ""
                            },
                            onTextChanged = { query ->
                                viewModel.onEvent(CustomerBookingEvents.OnNameChanged(query))
                            },
                            onFocusChange = { focusState ->
                                if (focusState.isFocused) {
                                    // On gaining focus, asks the requester attached to the bottom
                                    // button to bring it into view, so the button stays reachable.
                                    // The focus event is still forwarded on both focus gain and
                                    // focus loss.
                                    coroutineScope.launch {
                                        viewRequester.bringIntoView()
                                    }
                                }
                                viewModel.onEvent(
                                    CustomerBookingEvents.OnNameLabelFocusedChanged(
                                        focusState.isFocused
                                    )
                                )
                            },
                            isError = false,
                            keyboardOptions = KeyboardOptions.Default,
                            scope = coroutineScope,
                            showLabel = true,
                            testTag = "fee_name"
                        )

                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                        )

                        // Two-segment toggle. The left card sends OnTabLayoutStateChange with
                        // CustomerBookingValueType.value and the right card sends it with
                        // percentage. Highlighting is decided by comparing tabLayoutState as a
                        // string with "value" or "percentage". A state matching neither leaves
                        // both cards unselected.
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 20.dp)
                                .padding(top = 20.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Remembered per composition so the ripple keeps its press state
                            // across recompositions instead of restarting with a new source.
                            val dollar_interactionSource = remember { MutableInteractionSource() }
                            // Rounded only on the left corners so that together with the right
                            // card it forms one pill. Selected means accent background and accent
                            // border; otherwise canvas background and secondary border.
                            Card(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(45.dp)
                                    .clickable(
                                        indication = ripple(color = Theme.color.pressState.primary),
                                        interactionSource = dollar_interactionSource,
                                        onClick = {
                                            viewModel.onEvent(
                                                CustomerBookingEvents.OnTabLayoutStateChange(
                                                    CustomerBookingValueType.value
                                                )
                                            )
                                        }
                                    ),
                                shape = RoundedCornerShape(topStart = 10.dp, bottomStart = 10.dp),
                                backgroundColor = if (tabLayoutValueType == "value")
                                    Theme.color.background.accent
                                else
                                    Theme.color.background.canvas,
                                border = BorderStroke(
                                    width = 1.dp,
                                    if (tabLayoutValueType == "value")
                                        Theme.color.border.accent
                                    else
                                        Theme.color.border.secondary
                                ),
                                elevation = 0.dp
                            ) {
                                // The test tag on this card's content depends on the selection,
                                // "amount_in_number" when "value" is selected and
                                // "amount_in_percentage" otherwise, so tests can read the current
                                // mode from this one node.
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    modifier = Modifier.customTestTag(
                                        if (tabLayoutValueType == "value")
                                            "amount_in_number"
                                        else
                                            "amount_in_percentage"
                                    )
                                ) {
                                    Text(
                                        text = currencySymbol,
                                        style = Theme.typography.text.t16.strong.copy(color = if (tabLayoutValueType == "value")
                                            Theme.color.background.canvas
                                        else
                                            Theme.color.text.accent
                                        ),
                                        modifier = Modifier.padding(
                                            top = 10.5.dp,
                                            bottom = 10.5.dp,
                                        )
                                    )
                                }
                            }
                            // Same pattern as the currency card, with its own remembered
                            // interaction source so the two ripples stay independent.
                            val block_interactionSource = remember { MutableInteractionSource() }
                            // Mirror of the left card with only the right corners rounded. It
                            // highlights when the state equals "percentage", and its content
                            // carries no test tag.
                            Card(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(45.dp)
                                    .clickable(interactionSource = block_interactionSource,
                                        indication = ripple(color = Theme.color.pressState.primary),
                                        onClick = {
                                            viewModel.onEvent(
                                                CustomerBookingEvents.OnTabLayoutStateChange(
                                                    CustomerBookingValueType.percentage
                                                )
                                            )
                                        }),
                                shape = RoundedCornerShape(topEnd = 10.dp, bottomEnd = 10.dp),
                                backgroundColor = if (tabLayoutValueType == "percentage")
                                    Theme.color.background.accent
                                else
                                    Theme.color.background.canvas,
                                border = BorderStroke(
                                    width = 1.dp,
                                    if (tabLayoutValueType == "percentage")
                                        Theme.color.border.accent
                                    else
                                        Theme.color.border.secondary
                                ),
                                elevation = 0.dp
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // The text color switches to onPrimary when selected so it
                                    // stays readable on the accent background.
                                    Text(
                                        text = "%",
                                        style = Theme.typography.text.t16.strong.copy(
                                            color = if (tabLayoutValueType == "percentage")
                                                Theme.color.text.onPrimary
                                            else
                                                Theme.color.text.secondary,
                                            textAlign = TextAlign.Center,
                                        ),
                                        modifier = Modifier.padding(
                                            top = 10.5.dp,
                                            bottom = 10.5.dp,
                                        )
                                    )
                                }

                            }
                        }

                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                        )

                        // CenterEnd alignment lets the suffix Text below sit over the right end of
                        // the value input rather than beside it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // Value input with a numeric keyboard. KeyboardType only picks the
                            // keyboard; any text change still reaches the view model unchecked
                            // here as OnValueChanged. Focus handling matches the name field.
                            NewCustomInputLayout(
                                headerText = getString(R.string.payment_common_value),
                                contentText = valueFieldValue.ifEmpty {
                                    ""
                                },
                                onTextChanged = { query ->
                                    viewModel.onEvent(CustomerBookingEvents.OnValueChanged(query))
                                },
                                onFocusChange = { focusState ->
                                    if (focusState.isFocused) {
                                        coroutineScope.launch {
                                            viewRequester.bringIntoView()
                                        }
                                    }
                                    viewModel.onEvent(
                                        CustomerBookingEvents.OnValueFocusedChanged(
                                            focusState.isFocused
                                        )
                                    )
                                },
                                isError = false,
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Number
                                ),
                                scope = coroutineScope,
                                showLabel = true,
                                testTag = "amount"
                            )
                            // Unit suffix inside the value field: "%" when percentage is selected,
                            // otherwise the currency symbol. The 40dp end padding keeps it off the
                            // field's right edge.
                            Text(
                                text = if ("percentage" == tabLayoutValueType)
                                    "%"
                                else
                                    currencySymbol,
                                color = Theme.color.text.secondary,
                                modifier = Modifier
                                    .wrapContentSize()
                                    .padding(start = 0.dp, end = 40.dp, top = 4.dp),
                            )
                        }
                    }
                }
                // Full-size overlay that pins the action button to the bottom with 24dp vertical
                // padding. It sets testTagsAsResourceId again because it is a separate root,
                // outside the LazyColumn's semantics.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 24.dp)
                        .semantics { testTagsAsResourceId = true },
                    contentAlignment = Alignment.BottomCenter
                ) {
                    val interactionSource = remember { MutableInteractionSource() }

                    // Modifier order matters. Padding comes before background, so the fill is
                    // inset 20dp on each side. The 50dp-rounded background is drawn before clip,
                    // and clickable comes after clip, so the ripple is bounded by the 20dp shape.
                    // The bringIntoViewRequester here is the target the input focus handlers
                    // scroll to.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .padding(start = 20.dp, end = 20.dp)
                            .background(
                                color = Theme.color.background.accent,
                                shape = RoundedCornerShape(50.dp)
                            )
                            .bringIntoViewRequester(viewRequester)
                            .clip(shape = RoundedCornerShape(20.dp))
                            .clickable(
                                indication = ripple(color = Theme.color.pressState.primary),
                                interactionSource = interactionSource,
                                onClick = {
                                    if (!nameFieldValue.isNullOrEmpty() && !valueFieldValue.isNullOrEmpty()) {
                                        // Runs only when both nameFieldValue and valueFieldValue
                                        // are non-empty; otherwise a tap does nothing and shows no
                                        // message. Addition sends AddChargeEvent; every other
                                        // operation type sends ReduceChargeEvent. The event is
                                        // sent before navigateUp, so the view model gets it while
                                        // this screen is still current.
                                        if (customerBookingOperationType == CustomerBookingOperationType.addition) {
                                            viewModel.onEvent(CustomerBookingEvents.AddChargeEvent)
                                        } else {
                                            viewModel.onEvent(CustomerBookingEvents.ReduceChargeEvent)
                                        }
                                        // Leaves right after the event is dispatched, without
                                        // waiting for any result from the view model.
                                        findNavController().navigateUp()
                                    }
                                },
                            ),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // Same branching as the header title, except the non-update case uses
                        // add-charge or add-reduction texts instead of the create texts. It reads
                        // through Fragment.getString rather than stringResource.
                        val title = if (isFieldUpdate && customerBookingOperationType == CustomerBookingOperationType.addition) {
                            getString(R.string.payment_update_charge)
                        } else if (isFieldUpdate && customerBookingOperationType == CustomerBookingOperationType.deduction) {
                            getString(R.string.payment_update_reduction)
                        } else {
                            getString(
                                if (customerBookingOperationType == CustomerBookingOperationType.addition) {
                                    R.string.payment_add_charge
                                } else {
                                    R.string.payment_add_reduction
                                }
                            )
                        }
                        // The test tag is "charge" for addition and "reduction" for every other
                        // operation type, matching which event the click sends.
                        Text(
                            text = title,
                            style = Theme.typography.text.t16.strong.copy(
                                color = Theme.color.text.onPrimary,
                                textAlign = TextAlign.Center
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(horizontal = 36.dp, vertical = 12.dp)
                                .customTestTag(
                                    if (customerBookingOperationType == CustomerBookingOperationType.addition) {
                                        "charge"
                                    } else {
                                        "reduction"
                                    }
                                )
                        )
                    }
                }
            }
        }
    }
}
