/*
 * Shows and edits one customer booking payment setup: an accept-payments switch, a
 * payment-required choice, up to two addition fees and one deduction fee. All data and actions go
 * through a shared view model instance obtained from a static getInstance call. Screens opened
 * through the addition/reduction deep link therefore share the operation type and field key this
 * screen sets in the same click. Details are fetched in onCreate when the device is online. The
 * switch, a confirmed fee deletion and the Save button each write changes back through
 * updateCustomerBookingDetails. The header back action calls destructInstance before navigating
 * up.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.CustomToggle
import com.nordevio.paymentplugin.compose.components.CustomerBookingExtraFeesItem
import com.nordevio.paymentplugin.compose.components.Dialogs
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingOperationType
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.repository.CustomerBookingRepository
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.usecase.CustomerBookingEvents
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.viewmodel.CustomerBookingSharedViewModel
import com.nordevio.paymentplugin.utils.PaymentBottomSheet
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentsServiceLocator
import com.nordevio.paymentplugin.utils.StringRepository

/**
 * Fragment whose whole view is a ComposeView. It keeps no UI state of its own; every value shown
 * is read from the shared view model during composition, and every action is sent back to it as an
 * event or a direct method call.
 */
class CustomerBookingSummaryFragment : Fragment() {
    /**
     * Resolved from the service locator when the fragment object is constructed, before any
     * context exists. It is only used as an argument to getInstance, the first time the view model
     * is touched.
     */
    private val customerBookingRepository: CustomerBookingRepository = PaymentsServiceLocator.provideCustomerBookingRepository()
    /**
     * Lazy because StringRepository needs requireContext(), which throws before the fragment is
     * attached. The first access is in onCreate, after attachment, so the context is available
     * there.
     */
    private val viewModel: CustomerBookingSharedViewModel by lazy {
        // Uses getInstance instead of a constructor, so this fragment and the screen reached by
        // the deep link work on the same view model. The header back action releases it through
        // destructInstance.
        CustomerBookingSharedViewModel.getInstance(customerBookingRepository, StringRepository(requireContext()))
    }

    /**
     * Starts the data load once per fragment creation, before the view is built. The compose
     * content below first draws whatever the shared instance already holds, then whatever the
     * fetch fills in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new Helper is created for each connectivity check here and in the click handlers; no
        // helper instance is kept on the fragment.
        val helper = Helper()
        // Only an online device triggers the fetch. Offline, nothing is requested and the user
        // gets no message.
        if (helper.isInternetAvailable(requireContext())) {
            viewModel.fetchCustomerBookingDetails()
        } else {
            // The offline branch only writes a log entry, tagged with the connectivity label and
            // "onAppStarted"; the screen still renders from the view model's current values.
            PaymentLog.errorLog("Internet_Connectivity", "onAppStarted")
        }
    }

    /**
     * The view is a ComposeView built on the host activity's context. Connectivity and fee counts
     * are checked again at click time inside the handlers, not when the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireActivity()).apply {
            // All reads and controls below live in this one content lambda. Any value read here
            // through .value is taken again each time the content recomposes.
            setContent {
                // The lambdas created in this pass capture these values as they were when it ran.
                // For example, the switch's analytics branch uses this captured
                // acceptPaymentToggle, not a fresh read.
                val acceptPaymentToggle: Boolean = viewModel.acceptPaymentsToggle.value
                // additionFieldCount gates two things: which addition rows are drawn (count 1..2)
                // and whether the Addition button opens the editor (count 0..1).
                // reductionFieldCount works the same way for the single deduction: the row shows
                // at 1..1 and the button works at 0..0.
                val additionFieldCount: Int = viewModel.additionFieldCount.value
                val reductionFieldCount = viewModel.deductionFieldCount.value
                // Becomes the header's Save enabled flag. It changes through the
                // OnUpdateSaveButtonState events that the handlers below send.
                val isNextButtonEnabled: Boolean = viewModel.nextButtonState.value
                // The icon choice is an exact, case-sensitive match against the optional label.
                // "Payment is optional" gives the optional icon; any other text, including an
                // empty one, gives the full-payment icon.
                val imgVectorId: Int =
                    if (viewModel.optional.value == "Payment is optional") {
                        // Icon for the optional case. It is used only when the label text matches
                        // exactly.
                        R.drawable.ic_payment_is_optional
                    } else {
                        // Fallback icon for every label that does not match exactly.
                        R.drawable.ic_collect_full_payments
                    }
                // Root layer stack: the form column first, then an optional progress overlay, then
                // an optional dialog, so later children draw on top. testTagsAsResourceId exposes
                // the test tags set below, such as accept_payment_tag, as resource ids to UI
                // automation tools.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics { testTagsAsResourceId = true }
                        .background(Theme.color.background.canvas)
                ) {
                    // Header and body are stacked from the top. This column has no scroll
                    // modifier, so only the fee list's LazyColumn can scroll.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // header section
                        CommonHeaderWithButton(
                            title = stringResource(id = R.string.payment_customer_booking),
                            onBackClick = {
                                //destructing the instance
                                CustomerBookingSharedViewModel.destructInstance()
                                findNavController().navigateUp()
                            },
                            trailingText = stringResource(id = R.string.payment_common_save),
                            trailingEnabled = isNextButtonEnabled,
                            trailingButtonClick = {
                                val helper = Helper()
                                if (helper.isInternetAvailable(requireContext())) {
                                    // In the Save handler, a Save state of false is sent before
                                    // updateCustomerBookingDetails is called, both in the same
                                    // click. Offline, neither happens and the Save state is left
                                    // unchanged.
                                    viewModel.onEvent(CustomerBookingEvents.OnUpdateSaveButtonState(false))
                                    // This is the same update call that the switch and confirmed
                                    // fee deletions use, so all three paths persist through one
                                    // view model method.
                                    viewModel.updateCustomerBookingDetails()
                                } else {
                                    // An offline Save only produces this log entry, tagged
                                    // "onSaveButtonClick"; no toast or dialog is shown.
                                    PaymentLog.errorLog(
                                        "Internet_Connectivity",
                                        "onSaveButtonClick"
                                    )
                                }
                            }
                        )
                        //body section
                        Column(
                            modifier = Modifier.padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Prompt text for the accept-payments switch. It sits 38 dp below the
                            // header, with the switch row under it.
                            Text(
                                text = stringResource(id = R.string.payment_alert_do_you_want_to_accept_on_booking_page),
                                modifier = Modifier.padding(top = 38.dp),
                                style = Theme.typography.text.t14.regular,
                                color = Theme.color.text.secondary
                            )
                            // SpaceBetween pushes the label to the start edge of the full-width
                            // row and the switch group to the end edge.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 10.dp),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // Fixed label for the switch; it does not change with the switch
                                // state.
                                Text(
                                    text = stringResource(id = R.string.payment_accept_payments),
                                    style = Theme.typography.text.t16.strong,
                                    color = Theme.color.text.accent
                                )
                                // Wraps to its content so the switch and its On text stay together
                                // at the row's end.
                                Row(
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .wrapContentHeight()
                                        .padding(start = 8.dp),
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    // The handler runs in this order: analytics based on the
                                    // captured state, then a connectivity check, then the state
                                    // event and the server update. Offline, only the analytics
                                    // event and a log entry happen.
                                    CustomToggle(
                                        checked = acceptPaymentToggle,
                                        onClick = { clicked: Boolean ->
                                            if (!acceptPaymentToggle) {
                                                // Analytics is chosen from the state before the
                                                // click. If the switch was off, the click is logged
                                                // as pyt_custbook_on; otherwise it falls to the
                                                // pyt_custbook_off branch below.
                                                AnalyticsHelper.trackEvent(
                                                    AnalyticsEvent(
                                                        component = "Booking Page Payments",
                                                        event = "pyt_custbook_on"
                                                    )
                                                )
                                            } else {
                                                // This event is also sent before connectivity is
                                                // checked, so it is recorded even when the change is
                                                // not applied.
                                                AnalyticsHelper.trackEvent(
                                                    AnalyticsEvent(
                                                        component = "Booking Page Payments",
                                                        event = "pyt_custbook_off"
                                                    )
                                                )
                                            }
                                            val helper = Helper()
                                            if (helper.isInternetAvailable(requireContext())) {
                                                // The view model receives the negation of the value
                                                // the toggle callback delivers.
                                                // updateCustomerBookingDetails is called right
                                                // after, so the switch change is saved without
                                                // pressing Save.
                                                viewModel.onEvent(CustomerBookingEvents.OnToggleClicked(!clicked))
                                                // The Save state is not changed here, unlike the
                                                // Save button handler, which sets it to false first.
                                                viewModel.updateCustomerBookingDetails()
                                            } else {
                                                // Offline, the toggle event is never sent, so the
                                                // switch keeps showing the view model's old value.
                                                PaymentLog.errorLog(
                                                    "Internet_Connectivity",
                                                    "onAcceptPaymentToggle"
                                                )
                                            }
                                        },
                                        scaleF = 1f,
                                        width = 42.dp,
                                        height = 24.dp,
                                        thumbPadding = 3.dp,
                                        uncheckedColor = Theme.color.background.accentSecondary,
                                        checkedColor = Theme.color.background.accent,
                                        tag = "accept_payment_tag"
                                    )
                                    // Static On label beside the switch. It shows the same text
                                    // whether the switch is on or off.
                                    Text(
                                        text = stringResource(id = R.string.payment_common_on),
                                        modifier = Modifier
                                            .align(Alignment.CenterVertically)
                                            .wrapContentWidth()
                                            .wrapContentHeight()
                                            .padding(start = 8.dp),
                                        style = Theme.typography.text.t16.regular,
                                        color = Theme.color.text.primary
                                    )
                                }
                            }
                            // Separates the switch from the section that is composed only while
                            // payments are accepted.
                            Divider(
                                modifier = Modifier.padding(vertical = 20.dp),
                                color = Theme.color.border.tertiary,
                                thickness = 1.dp
                            )

                            // Everything from here down to the fee buttons is composed only while
                            // accept payments is on. Turning it off removes the payment-type row,
                            // the fee list and both add buttons from the tree.
                            if (acceptPaymentToggle) {
                                // Resolved through the fragment's getString rather than
                                // stringResource, so it reads from the fragment's context each
                                // time this block composes.
                                Text(
                                    text = getString(R.string.payment_alert_is_payment_required_at_the_time_of_booking),
                                    style = Theme.typography.text.t14.regular,
                                    color = Theme.color.text.secondary
                                )

                                //spinner choice
                                Row(
                                    modifier = Modifier
                                        .padding(top = 10.dp)
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(20.dp))
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = ripple(color = Theme.color.pressState.primary),
                                            onClick = {
                                                PaymentBottomSheet.showCustomBookingBottomSheet(
                                                    requireActivity()
                                                ) { selectedPaymentType: String ->
                                                    viewModel.onEvent(
                                                        CustomerBookingEvents.OnOptionalChanged(
                                                            selectedPaymentType
                                                        )
                                                    )
                                                }.show()
                                            }
                                        ),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    // The surrounding row is clickable as a whole. A click opens a
                                    // bottom sheet on the host activity, and the sheet's callback
                                    // sends the chosen text as OnOptionalChanged. That is the
                                    // value read back below for both the label and the icon.
                                    Row(
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // Drawn from imgVectorId, which was computed at the top of
                                        // the content from the same optional label.
                                        Image(
                                            imageVector = ImageVector.vectorResource(id = imgVectorId),
                                            contentDescription = "typeIcon"
                                        )

                                        // Shows the optional label exactly as stored, so the text
                                        // supplied by the bottom sheet is what appears here.
                                        Text(
                                            text = viewModel.optional.value,
                                            modifier = Modifier.padding(start = 8.dp),
                                            style = Theme.typography.text.t16.strong,
                                            color = Theme.color.text.primary
                                        )
                                    }

                                    // The trailing arrow drawable comes from another module's R
                                    // class, not this plugin's own resources.
                                    Icon(
                                        imageVector = ImageVector.vectorResource(id = com.nordevio.contactmodule.unified.R.drawable.ic_arrow_right),
                                        contentDescription = "navigation icon",
                                    )
                                }

                                // Separates the payment-type choice from the extra-fees section
                                // below.
                                Divider(
                                    modifier = Modifier.padding(vertical = 20.dp),
                                    color = Theme.color.border.tertiary,
                                    thickness = 1.dp
                                )
                                // Prompt for the extra-fees list and the Addition/Reduction
                                // buttons that follow it.
                                Text(
                                    text = stringResource(id = R.string.payment_alert_do_you_want_to_apply_extra_fees),
                                    style = Theme.typography.text.t14.regular,
                                    color = Theme.color.text.secondary
                                )
                                // Fixed 18 dp gap between the prompt and the first fee card.
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(18.dp)
                                )

                                // Holds exactly three fixed item slots, one per known map key:
                                // Addition_One, Addition_Two and Deduction_One. The fees map is
                                // never iterated, so any other key in it is not shown.
                                LazyColumn(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                ) {
                                    // Each slot is always created but draws nothing unless its map
                                    // entry exists, is active and its count check passes. With
                                    // additionFieldCount 0, no addition rows appear even if
                                    // entries are active.
                                    item {
                                        //addition one
                                        val additionOne = viewModel.extraFeesItemList.value["Addition_One"]
                                        // The status check ignores case, so "active" and "ACTIVE"
                                        // both show the row. A missing key or any other status
                                        // hides it.
                                        if (additionOne != null && additionOne.status.equals("Active", ignoreCase = true)) {
                                            // Example: with additionFieldCount 2 and both addition
                                            // entries active, both rows show. With a count of 3,
                                            // neither shows, because 3 is outside 1..2.
                                            if (additionFieldCount in 1..2) {
                                                // The card shows the fee name, the value via
                                                // toString, and the type, which falls back to an
                                                // empty string when null. Tapping calls navigate on
                                                // the deep link first, then sets the operation type
                                                // to addition, the field key to Addition_One and the
                                                // Save state to true, all in the same click. A long
                                                // press goes through a confirmation dialog instead.
                                                CustomerBookingExtraFeesItem(
                                                    feeTitle = additionOne.itemName!!,
                                                    operationType = CustomerBookingOperationType.addition,
                                                    value = additionOne.value.toString(),
                                                    valueType = additionOne.type.orEmpty(),
                                                    onClickEvent = {
                                                        findNavController().navigate(
                                                            PaymentDeepLink.getAdditionReductionFragmentDeepLink(),
                                                            DeeplinkAnimation.navOptionVerticalAnim
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnOperationTypeChange(
                                                                CustomerBookingOperationType.addition
                                                            )
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateFieldEvent(
                                                                "Addition_One"
                                                            )
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                true
                                                            )
                                                        )
                                                    },
                                                    onLongPressEvent = {
                                                        Dialogs().deleteDialog(
                                                            getString(R.string.payment_common_delete),
                                                            getString(R.string.payment_would_you_like_to_delete_this_addition),
                                                            requireContext()
                                                        ) {
                                                            // Only a confirmed dialog (true) changes anything.
                                                            // Declining leaves the fee and the saved data
                                                            // untouched.
                                                            if (it) {
                                                                // The removal is sent by map key, so only the
                                                                // Addition_One entry is targeted.
                                                                viewModel.onEvent(
                                                                    CustomerBookingEvents.OnDeleteFieldEvent(
                                                                        "Addition_One"
                                                                    )
                                                                )
                                                                // Save is set to true alongside the removal,
                                                                // matching the state a tap on the card leaves
                                                                // behind.
                                                                viewModel.onEvent(
                                                                    CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                        true
                                                                    )
                                                                )
                                                                // The deletion is saved at once through
                                                                // updateCustomerBookingDetails rather than waiting
                                                                // for the Save button. No connectivity check is made
                                                                // on this path.
                                                                viewModel.updateCustomerBookingDetails()
                                                            }
                                                        }
                                                    }
                                                )
                                            }
                                        }
                                    }
                                    // Second addition slot: the same flow as the first, keyed
                                    // Addition_Two.
                                    item {
                                        //addition two
                                        val additionTwo = viewModel.extraFeesItemList.value["Addition_Two"]
                                        // The same active-status rule as the first slot: the entry
                                        // must exist and its status must match "Active" ignoring
                                        // case.
                                        if (additionTwo != null && additionTwo.status.equals("Active", ignoreCase = true)) {
                                            // The same 1..2 range as the first slot. Both addition
                                            // rows depend on the one shared count, not on a count
                                            // per slot.
                                            if (additionFieldCount in 1..2) {
                                                // The 8 dp gap is drawn only together with this
                                                // card, so a hidden second addition leaves no empty
                                                // space.
                                                Spacer(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .height(8.dp)
                                                )
                                                // The same tap and long-press flow as Addition_One,
                                                // but the shared view model is pointed at the
                                                // Addition_Two key.
                                                CustomerBookingExtraFeesItem(
                                                    feeTitle = additionTwo.itemName!!,
                                                    operationType = CustomerBookingOperationType.addition,
                                                    value = additionTwo.value.toString(),
                                                    valueType = additionTwo.type.orEmpty(),
                                                    onClickEvent = {
                                                        findNavController().navigate(
                                                            PaymentDeepLink.getAdditionReductionFragmentDeepLink(),
                                                            DeeplinkAnimation.navOptionVerticalAnim
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnOperationTypeChange(
                                                                CustomerBookingOperationType.addition
                                                            )
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateFieldEvent(
                                                                "Addition_Two"
                                                            )
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                true
                                                            )
                                                        )
                                                    },
                                                    onLongPressEvent = {
                                                        Dialogs().deleteDialog(
                                                            getString(R.string.payment_common_delete),
                                                            getString(R.string.payment_would_you_like_to_delete_this_addition),
                                                            requireContext()
                                                        ) {
                                                            // Only a confirmed dialog deletes this addition.
                                                            if (it) {
                                                                // Removes only the Addition_Two entry; Addition_One
                                                                // is left as it is.
                                                                viewModel.onEvent(
                                                                    CustomerBookingEvents.OnDeleteFieldEvent(
                                                                        "Addition_Two"
                                                                    )
                                                                )
                                                                // Save is enabled together with the removal, as in
                                                                // the first slot.
                                                                viewModel.onEvent(
                                                                    CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                        true
                                                                    )
                                                                )
                                                                // Saved immediately, in the same way as the first
                                                                // addition's deletion.
                                                                viewModel.updateCustomerBookingDetails()
                                                            }
                                                        }
                                                    }
                                                )
                                            }
                                        }
                                    }
                                    // Deduction slot, keyed Deduction_One. It passes the deduction
                                    // operation type both to the card and to the tap handler.
                                    item {
                                        //reduction one
                                        val reductionOne = viewModel.extraFeesItemList.value["Deduction_One"]
                                        // The same active-status rule as the addition slots,
                                        // applied to the Deduction_One entry.
                                        if (reductionOne != null && reductionOne.status.equals("Active", ignoreCase = true)) {
                                            // A range of 1..1 means the row shows only when
                                            // reductionFieldCount is exactly 1; a count of 0 or 2
                                            // hides it.
                                            if (reductionFieldCount in 1..1) {
                                                // The leading 8 dp gap separates this card from the
                                                // addition cards above.
                                                Spacer(
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .height(8.dp)
                                                )
                                                // A tap calls navigate first, then sets the
                                                // operation type to deduction and the field key to
                                                // Deduction_One. The long-press dialog reuses the
                                                // same delete title and message resources as the
                                                // addition rows.
                                                CustomerBookingExtraFeesItem(
                                                    feeTitle = reductionOne.itemName!!,
                                                    operationType = CustomerBookingOperationType.deduction,
                                                    value = reductionOne.value.toString(),
                                                    valueType = reductionOne.type.orEmpty(),
                                                    onClickEvent = {
                                                        findNavController().navigate(
                                                            PaymentDeepLink.getAdditionReductionFragmentDeepLink(),
                                                            DeeplinkAnimation.navOptionVerticalAnim
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnOperationTypeChange(
                                                                CustomerBookingOperationType.deduction
                                                            )
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateFieldEvent(
                                                                "Deduction_One"
                                                            )
                                                        )
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                true
                                                            )
                                                        )
                                                    },
                                                    onLongPressEvent = {
                                                        Dialogs().deleteDialog(
                                                            getString(R.string.payment_common_delete),
                                                            getString(R.string.payment_would_you_like_to_delete_this_addition),
                                                            requireContext()
                                                        ) {
                                                            // Only a confirmed dialog removes the deduction.
                                                            if (it) {
                                                                // Removes only the Deduction_One entry.
                                                                viewModel.onEvent(
                                                                    CustomerBookingEvents.OnDeleteFieldEvent(
                                                                        "Deduction_One"
                                                                    )
                                                                )
                                                                // Save is enabled together with the removal.
                                                                viewModel.onEvent(
                                                                    CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                        true
                                                                    )
                                                                )
                                                                // The deduction's removal is saved immediately
                                                                // through the shared update call.
                                                                viewModel.updateCustomerBookingDetails()
                                                            }
                                                        }
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                                //not more than 2 fields on addition and 1 on reduction section
                                //add and reduction section
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 20.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    //add option
                                    Row(
                                        modifier = Modifier
                                            .customTestTag("additional_amount")
                                            .clip(RoundedCornerShape(20.dp))
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = ripple(color = Theme.color.pressState.primary),
                                                onClick = {
                                                    AnalyticsHelper.trackEvent(
                                                        AnalyticsEvent(
                                                            component = "Booking Page Payments",
                                                            event = "pyt_custbook_addition"
                                                        )
                                                    )
                                                    if (additionFieldCount in 0..1) {
                                                        // The pyt_custbook_addition event is sent on every
                                                        // click, before the limit check. A new addition is
                                                        // allowed only when additionFieldCount is 0 or 1:
                                                        // for example, one existing addition allows a
                                                        // second, while two show the limit toast.
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnOperationTypeChange(
                                                                CustomerBookingOperationType.addition
                                                            )
                                                        )
                                                        // New entries send OnDisableUpdateStatus with no
                                                        // field key. Taps on an existing row send
                                                        // OnUpdateFieldEvent with that row's key instead.
                                                        viewModel.onEvent(CustomerBookingEvents.OnDisableUpdateStatus)
                                                        // Save is enabled as soon as the editor is opened
                                                        // for a new addition.
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                true
                                                            )
                                                        )
                                                        // navigate is called after the three events above.
                                                        // clearFieldsData follows in the same click.
                                                        findNavController().navigate(
                                                            PaymentDeepLink.getAdditionReductionFragmentDeepLink(),
                                                            DeeplinkAnimation.navOptionVerticalAnim
                                                        )
                                                        // Clears the view model's field data for the new
                                                        // entry. It runs last in this handler, after
                                                        // navigate has been called.
                                                        viewModel.clearFieldsData()
                                                    } else {
                                                        // Shown when two additions already exist; nothing is
                                                        // sent to the view model in this case.
                                                        Toast.makeText(
                                                            requireContext(),
                                                            getString(R.string.payment_toast_only_two_addtion_fields_are_allowed),
                                                            Toast.LENGTH_SHORT
                                                        ).show()
                                                    }
                                                }
                                            ),
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // Plus-style icon tinted with the accent color; it sits
                                        // before the Addition text.
                                        Icon(
                                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_addition_cb),
                                            contentDescription = "typeIcon",
                                            tint = Theme.color.background.accent
                                        )

                                        // Uses getString, like the other texts resolved through
                                        // the fragment.
                                        Text(
                                            text = getString(R.string.payment_addition),
                                            modifier = Modifier.padding(start = 10.dp),
                                            style = Theme.typography.text.t16.strong,
                                            color = Theme.color.text.primary
                                        )
                                    }

                                    //reduction option
                                    Row(
                                        modifier = Modifier
                                            .customTestTag("reduction")
                                            .clip(RoundedCornerShape(20.dp))
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = ripple(color = Theme.color.pressState.primary),
                                                onClick = {
                                                    AnalyticsHelper.trackEvent(
                                                        AnalyticsEvent(
                                                            component = "Booking Page Payments",
                                                            event = "pyt_custbook_reduction"
                                                        )
                                                    )
                                                    if (reductionFieldCount in 0..0) {
                                                        // The Reduction button mirrors the Addition flow,
                                                        // with its own analytics event sent first. It only
                                                        // allows a new deduction while reductionFieldCount
                                                        // is 0; with one deduction present, the toast below
                                                        // is shown.
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnOperationTypeChange(
                                                                CustomerBookingOperationType.deduction
                                                            )
                                                        )
                                                        // Same new-entry event as the addition path, sent
                                                        // before Save is enabled and before navigation.
                                                        viewModel.onEvent(CustomerBookingEvents.OnDisableUpdateStatus)
                                                        // Save is enabled as soon as the editor is opened
                                                        // for a new deduction.
                                                        viewModel.onEvent(
                                                            CustomerBookingEvents.OnUpdateSaveButtonState(
                                                                true
                                                            )
                                                        )
                                                        // Uses the same deep link and animation as the
                                                        // addition path. Only the operation type set above
                                                        // tells the two cases apart.
                                                        findNavController().navigate(
                                                            PaymentDeepLink.getAdditionReductionFragmentDeepLink(),
                                                            DeeplinkAnimation.navOptionVerticalAnim
                                                        )
                                                        // Clears the field data after navigate has been
                                                        // called, as in the addition handler.
                                                        viewModel.clearFieldsData()
                                                    } else {
                                                        // Shown when a deduction already exists; no events
                                                        // are sent in this case.
                                                        Toast.makeText(
                                                            requireContext(),
                                                            getString(R.string.payment_toast_only_one_deduction_is_allowed),
                                                            Toast.LENGTH_SHORT
                                                        ).show()
                                                    }
                                                }
                                            ),
                                        horizontalArrangement = Arrangement.Start
                                    ) {
                                        // The text comes before the icon here, the reverse of the
                                        // Addition button.
                                        Text(
                                            text = getString(R.string.payment_reduction),
                                            style = Theme.typography.text.t16.strong,
                                            color = Theme.color.text.primary
                                        )

                                        // This icon has 10 dp of top padding in addition to its
                                        // start padding, unlike the Addition icon.
                                        Icon(
                                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_reduction_cb),
                                            contentDescription = "typeIcon",
                                            tint = Theme.color.background.accent,
                                            modifier = Modifier.padding(start = 10.dp, top = 10.dp)
                                        )
                                    }
                                }
                            }
                        }// body section end
                    }

                    // Drawn after the form, so it lies above it while isProgressBar is true.
                    if (viewModel.isProgressBar.value) {
                        // Fills the whole screen with a transparent background and centers the
                        // spinner.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Transparent),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner is the only content of the overlay.
                            ComposeProgressBar.CircularProgressBar()
                        }
                    }
                    // While showDialog is true, a configuration-updated dialog is built from the
                    // two string resources below.
                    if (viewModel.showDialog.value) {
                        // The dialog's click sends OnDialogClicked(false), then leaves through
                        // navigateUp. Unlike the header back action, this path does not call
                        // destructInstance.
                        Dialogs().holdStateDialog(
                            title = getString(R.string.payment_configuration_updated),
                            content = getString(R.string.payment_verify_settings_message),
                            context = requireContext(),
                            onItemClicked = {
                            viewModel.onEvent(CustomerBookingEvents.OnDialogClicked(false))
                            findNavController().navigateUp()
                        })
                    }
                }
            }
        }
    }
}
