/*
 * Renders a subscription upgrade screen from the view model's uiState flow. It shows a header,
 * plan-group tabs, annual and monthly plan rows, a price summary and a footer with the subscribe
 * button. Plan and tab choices go up through the callback parameters. Subscribing instead calls
 * the view model directly, which answers on subscribeEvent with BillingFlowParams that are
 * forwarded to onSubscribePlan. Navigation requests arrive the same way on navigationEvent.
 * FooterView collects the same uiState flow on its own, and a progress bar is added whenever
 * isLoading is set.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource

import com.android.billingclient.api.BillingFlowParams
import com.nordevio.androidcommons.common_list.country.compose.CustomRadioButton
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanDetail
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PremiumUpgradeState
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModel

import kotlinx.coroutines.flow.collectLatest

/**
 * Only onNavigateToDeleteStaff has no default, so every caller must supply it; every other
 * callback defaults to a no-op and is simply ignored if not passed.
 */
@Composable
fun PremiumUpgradeScreen(
    viewModel: AccountPremiumViewModel,
    onBackClick: () -> Unit = {},
    onPlanGroupSelected: (PlanGroupType) -> Unit = {},
    onPlanSelected: (PlanDetail) -> Unit = {},
    onSubscribePlan: (BillingFlowParams) -> Unit = {},
    onTermsClick: () -> Unit = {},
    onNavigateToPremiumDetailPage: () -> Unit = {},
    onNavigateToDeleteStaff: (String, String, String) -> Unit,
) {
    // collectAsState recomposes this screen on each emission of the view model's state flow; all
    // children below read this snapshot except FooterView, which collects the flow itself.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves; events emitted while no collector is running are not seen here.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.navigationEvent.collectLatest {
            // The delete-account event carries a url and two colour strings, which are passed to
            // onNavigateToDeleteStaff in that order.
            when (it) {
                is AccountPremium.NavigationEvent.MyPurchaseScreen -> onNavigateToPremiumDetailPage()
                is AccountPremium.NavigationEvent.DeleteAccountScreen -> onNavigateToDeleteStaff(it.url, it.primaryColor, it.accentColor)
            }
        }
    })

    // A second, independent collector completes the subscribe round trip: FooterView calls
    // model.subscribe, and the BillingFlowParams produced for it arrive here so the host can
    // launch the Play Billing purchase flow.
    LaunchedEffect(key1 = Unit, block = {
        viewModel.subscribeEvent.collectLatest {
            when (it) {
                is AccountPremium.SubscribeEvent.SubscribePlan -> onSubscribePlan(it.params)
            }
        }
    })

    // testTagsAsResourceId exposes the customTestTag values below as resource ids to UI automation
    // tools.
    Scaffold(
        modifier = Modifier
            .semantics { testTagsAsResourceId = true },
        topBar = {
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Analytics is reported with true before onBackClick runs, so the event is
                // recorded before the host navigates away.
                IconButton(
                    onClick = {
                        viewModel.trackAnalytics(true)
                        onBackClick()
                    },
                    modifier = Modifier
                        .customTestTag("close")
                        .align(Alignment.TopEnd),
                    content = ComposableSingletons.PremiumUpgradeScreenKt.closeIconLambda,
                )
            }
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding),
        ) {
            Column(
                modifier = Modifier
                    .semantics { testTagsAsResourceId = true }
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
            ) {
                // Header and subtitle resources come from subscriptionTitle, so the wording
                // follows whichever title object the current state holds.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = uiState.subscriptionTitle.headerTextRes),
                    style = Theme.typography.header.t20.strong,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = uiState.subscriptionTitle.subtitleTextRes),
                    style = Theme.typography.text.t14.regular,
                    color = Theme.color.text.tertiary,
                )
                Spacer(modifier = Modifier.height(32.dp))
                TabLayout(uiState, onPlanGroupSelected)
                Spacer(modifier = Modifier.height(24.dp))
                // Both rows receive the same selectedPlanType, and each row marks itself selected
                // only when its own plan's type equals it.
                PlanItem(uiState.selectedPlanType, uiState.selectedAnnualPlanDetails, onPlanSelected)
                PlanItem(uiState.selectedPlanType, uiState.selectedMonthlyPlanDetails, onPlanSelected)
                // The weighted spacer takes all leftover height, pushing the price summary and
                // footer to the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                SubscriptionFinalPriceView(uiState)
                Spacer(modifier = Modifier.height(24.dp))
                FooterView(viewModel, onTermsClick)
            }
        }
    }
    // Emitted after the Scaffold rather than instead of it, so the screen content stays composed
    // while loading.
    if (uiState.isLoading)
        CommonCircularProgressBar()
}

/**
 * Draws one selectable plan row. A null item still renders, with the yearly label and an empty
 * price, but clicks on it do nothing.
 */
@Composable
private fun PlanItem(
    selectedPlanType: PlanType,
    item: PlanDetail?,
    onPlanSelected: (PlanDetail) -> Unit,
) {

    // Badge text: an active plan shows the active label; otherwise the save-percent string is
    // formatted with savingOnAnnualPlan, or with an empty argument when the item or the saving is
    // null.
    val premiumActiveText = if (item?.isActive == true) {
        stringResource(id = R.string.billing_premium_active)
    } else {
        stringResource(
            id = R.string.billing_account_premium_screen_save_percent,
            item?.savingOnAnnualPlan ?: ""
        )
    }

    // For a null item the right side is null, which never equals the non-null selectedPlanType, so
    // a missing plan is never shown as selected.
    val isSelected = selectedPlanType == item?.planType
    // The test tag is "Monthly" only for MONTHLY; every other case, including a null item, is
    // tagged "Annual".
    Box(
        modifier = Modifier
            .customTestTag(if (item?.planType == PlanType.MONTHLY) "Monthly" else "Annual")
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(Theme.color.background.canvas)
            .border(1.dp, if (isSelected) Theme.color.border.primary else Theme.color.border.input, RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = {
                    item?.let { onPlanSelected(it) }
                }
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {

            // The radio button and the whole row call the same handler, so a tap on either selects
            // the plan; the checked state itself comes back from the state as selectedPlanType,
            // not from here.
            CustomRadioButton(isSelected) {
                item?.let { onPlanSelected(it) }
            }

            Column(
                modifier = Modifier.padding(
                    start = 12.dp,
                ),
            ) {
                // Falls back to the yearly label resource when there is no item.
                Text(
                    text = stringResource(item?.displayPriceSuffix ?: R.string.billing_plan_yearly),
                    style = Theme.typography.text.t14.strong,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = Theme.color.text.primary,
                )

                Spacer(modifier = Modifier.height(4.dp))
                // The price is combined with a per-period suffix and animated whenever that
                // combined text changes.
                AnimatedContentText(
                    s = item?.displayPrice ?: "",
                    type = item?.planType,
                    style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary),
                )
            }

            // The weighted spacer pushes the badge to the end of the row.
            Spacer(modifier = Modifier.weight(1f))

            // The badge shows for annual plans and for any active plan, so an inactive monthly
            // plan has none. Active plans use primary text colour, others use positiveSecondary.
            // The background falls back to cautionSecondary when labelBackground is null.
            if (item?.planType == PlanType.ANNUAL || item?.isActive == true) {
                Box(
                    modifier = Modifier
                        .background(
                            color = item?.labelBackground
                                ?: Theme.color.background.cautionSecondary,
                            shape = RoundedCornerShape(4.dp),
                        ),
                ) {
                    Text(
                        modifier = Modifier
                            .customTestTag("active")
                            .padding(horizontal = 6.dp, vertical = 6.dp),
                        text = premiumActiveText,
                        style = Theme.typography.text.t10.strong,
                        color = if (item?.isActive == true) Theme.color.text.primary else Theme.color.text.positiveSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Lays out the plan-group tabs centred in a horizontally scrolling row.
 */
@Composable
private fun TabLayout(
    uiState: PremiumUpgradeState,
    onPlanGroupSelected: (PlanGroupType) -> Unit = {},
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.color.background.canvas),
        horizontalArrangement = Arrangement.Center,
    ) {
        // One TabLayoutItemContent is built from the headers and state and invoked with each
        // index; the item count equals planGroupTabHeaders.size, so an empty header list renders
        // no tabs.
        val tabContent = TabLayoutItemContent(uiState.planGroupTabHeaders, uiState, onPlanGroupSelected)
        items(uiState.planGroupTabHeaders.size) {
            with(tabContent) { invoke(it) }
        }
    }
}

/**
 * Shows the amount to pay. A due-date row appears only during a free trial, followed by the
 * final-price row.
 */
@Composable
private fun SubscriptionFinalPriceView(
    uiState: PremiumUpgradeState,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (uiState.isFreeTrial) {
            // The trial row formats the due string with trialPlanEndDate and shows the selected
            // plan's displayPrice, or an empty amount when no plan is selected.
            FinalPriceItem(
                Theme.typography.text.t14.regular,
                stringResource(R.string.billing_due, uiState.trialPlanEndDate),
                uiState.selectedPlanForSubscribe?.displayPrice ?: "",
            )
        }
        // finalAmount receives selectedPlanForSubscribe as is, so it is called with null when
        // nothing is selected.
        FinalPriceItem(
            Theme.typography.header.t14.strong,
            stringResource(id = uiState.subscriptionTitle.trialPlanPriceTitleTextRes),
            uiState.subscriptionTitle.finalAmount(uiState.selectedPlanForSubscribe),
        )
    }
}

/**
 * The title keeps its natural width, while the amount takes the remaining width through weight(1F)
 * and is end-aligned to sit at the right edge. Both price rows share the "subscription_price" tag.
 */
@Composable
private fun FinalPriceItem(
    textStyle: TextStyle,
    title: String,
    amount: String,
) {
    Row(Modifier.fillMaxWidth()) {
        Text(
            text = title,
            style = textStyle,
            color = Theme.color.text.primary,
        )
        Text(
            text = amount,
            style = textStyle,
            color = Theme.color.text.primary,
            modifier = Modifier
                .customTestTag("subscription_price")
                .weight(1F),
            textAlign = TextAlign.End,
        )
    }
}

@Composable
private fun FooterView(
    model: AccountPremiumViewModel,
    onTermsClick: () -> Unit = {},
) {
    val uiState by model.uiState.collectAsState()
    // showMoreDetails lives only in remember, not in the view model, so it returns to collapsed
    // when FooterView leaves composition or the activity is recreated.
    var showMoreDetails by remember { mutableStateOf(false) }
    Column {

        // Enablement follows isSubscribeButtonEnabled, but even an enabled button does nothing
        // while selectedPlanForSubscribe is null.
        CommonTextButton(
            Modifier.fillMaxWidth(),
            "subscribe",
            stringResource(id = uiState.subscriptionTitle.subscribeButtonRes),
            enabled = uiState.isSubscribeButtonEnabled,
            textPadding = PaddingValues(4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.accent,
                contentColor = Theme.color.text.inverse,
                disabledBackgroundColor = Theme.color.background.neutralDisabled,
                disabledContentColor = Theme.color.text.onPrimaryDisabled,
            ),
            textStyle = Theme.typography.text.t14.strong,
            onClick = {
                uiState.selectedPlanForSubscribe?.let {
                    // No result is returned here; the purchase parameters come back later on
                    // subscribeEvent, collected in PremiumUpgradeScreen.
                    model.subscribe(it.productDetails)
                }
            },
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.billing_subscribe_renew_automatically),
            style = Theme.typography.text.t12.regular,
            color = Theme.color.text.secondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(modifier = Modifier.height(6.dp))

        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text(
                modifier = Modifier
                    .customTestTag("more_details")
                    .clickable {
                        // One flag drives both the link label (more or hide details) and the
                        // AnimatedVisibility below.
                        showMoreDetails = !showMoreDetails
                    },
                text = stringResource(
                    id = if (showMoreDetails) R.string.billing_hide_details
                    else R.string.billing_more_details
                ),
                style = Theme.typography.text.t12.strong.copy(
                    textDecoration = TextDecoration.Underline
                ),
                color = Theme.color.text.primary,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                modifier = Modifier
                    .customTestTag("terms_n_conditions")
                    .clickable { onTermsClick() },
                text = stringResource(id = R.string.billing_terms_and_conditions),
                style = Theme.typography.text.t12.strong.copy(
                    textDecoration = TextDecoration.Underline
                ),
                color = Theme.color.text.primary,
            )
        }

        // The details block appears and disappears with AnimatedVisibility's default enter and
        // exit animations each time showMoreDetails flips.
        AnimatedVisibility(showMoreDetails, content = ComposableSingletons.PremiumUpgradeScreenKt.contentLambda)

        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Appends a per-month suffix only for MONTHLY; any other type, including null, gets the per-year
 * suffix. For example, s = "4.99" with MONTHLY yields "4.99 " plus the per-month text. The
 * combined string is the AnimatedContent target, so an animation runs only when it changes. The
 * new text fades in while sliding down from one full height above, and the old text fades out
 * sliding downward, each over 200 ms.
 */
@Composable
private fun AnimatedContentText(
    modifier: Modifier = Modifier,
    s: String,
    type: PlanType? = null,
    style: TextStyle = Theme.typography.text.t14.strong,
) {

    val perText = stringResource(
        id = if (type == PlanType.MONTHLY) R.string.billing_per_month_text else R.string.billing_per_year_text
    )
    val price = "$s $perText"

    AnimatedContent(
        targetState = price,
        transitionSpec = {
            fadeIn(animationSpec = tween(200)).plus(
                slideInVertically(
                    animationSpec = tween(200),
                    initialOffsetY = { -it }
                )
            ) togetherWith fadeOut(animationSpec = tween(200)).plus(
                slideOutVertically(
                    animationSpec = tween(200),
                    targetOffsetY = { it }
                )
            )
        }, label = "text change animation"
    ) { insertedText ->
        Text(
            text = insertedText,
            style = style,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = modifier,
        )
    }
}
