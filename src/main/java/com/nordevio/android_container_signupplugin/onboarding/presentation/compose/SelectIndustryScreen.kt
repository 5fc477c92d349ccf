/*
 * Renders an onboarding step where the user picks an industry, either by tapping a chip or by
 * tapping a read-only field that hands off to a search flow through onSearchClick.
 * SelectIndustryScreen holds no selection of its own. It reads everything from the OnboardingState
 * it receives and reports each action through callbacks, so a new selection appears only after the
 * caller passes in an updated state. The field text, the chips and the Next button's enabled flag
 * all come from state.industries.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.android_container_signupplugin.R
import com.nordevio.android_container_signupplugin.onboarding.domain.model.OnboardingIndustry
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingIndustriesTitle
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingIndustryChips
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingOutlinedTextField
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingStepButton
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.components.OnboardingStepProgressTitle
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme.OnboardingTheme
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun SelectIndustryScreen(
    state: OnboardingState,
    onIndustrySelected: (OnboardingIndustry) -> Unit = {},
    onSearchClick: () -> Unit = {},
    onNextClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    // The scroll position is remembered, so it survives recomposition when the state changes.
    val scrollState = rememberScrollState()
    // Recomputed only when state.industries changes. find returns the first entry marked selected,
    // so if several are selected only the first one's name is shown. It is null when none is
    // selected.
    val selectedIndustry = remember(state.industries) { state.industries.find { it.selected } }
    // Falls back to an empty string when nothing is selected, which makes the hint below switch to
    // the search prompt.
    val value = remember(state.industries) { selectedIndustry?.industryName ?: "" }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives this column only the height left after the Next button and the bottom
        // spacer, and verticalScroll scrolls the content inside that space. Long content therefore
        // cannot push the button off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .padding(horizontal = 20.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            OnboardingStepProgressTitle(
                text = stringResource(R.string.onboarding_step_two_step_number_title),
                showBackButton = true,
                onBackClick = onBackClick
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.onboarding_step_two_title),
                style = Theme.typography.header.t24.strong,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // isBlank also treats a whitespace-only name as empty, so an industry named "  " still
            // shows the search hint.
            val hintText = if (value.isBlank())
                stringResource(R.string.onboarding_step_two_search_industries_hint_text) else
                    stringResource(R.string.onboarding_step_two_industry_hint_text)
            // Tapping the field goes to onSearchClick rather than allowing inline typing.
            OnboardingOutlinedTextField(
                value = value,
                hint = hintText,
                testTag = "industry",
                readOnly = true,
                isClickable = true,
                onTextChange = {},
                onClick = onSearchClick,
            )
            Spacer(modifier = Modifier.height(48.dp))
            OnboardingIndustriesTitle()
            Spacer(modifier = Modifier.height(8.dp))
            // The chips come from state.getChipIndustries() rather than from state.industries
            // directly. A tap passes that OnboardingIndustry to onIndustrySelected, and any
            // visible change waits for the caller's new state.
            OnboardingIndustryChips(
                industries = state.getChipIndustries(),
                onIndustryClick = onIndustrySelected,
            )
            Spacer(modifier = Modifier.height(60.dp))
        }
        // Next is enabled once an industry is selected or the step is optional
        val isButtonEnabled = state.industries.any { it.selected } || state.industryNotMandatory
        // This button sits in the outer column after the weighted one, so it stays pinned at the
        // bottom whatever the scroll offset.
        OnboardingStepButton(
                    enabled = isButtonEnabled,
                    onClick = onNextClick
        )
        Spacer(modifier = Modifier.height(24.dp))

    }
}


@Preview(showBackground = true)
@Composable
fun SelectIndustryScreenPreview() {
    OnboardingTheme {

    }
}
