/*
 * Renders one tab of a lazy list as a text label that is underlined and in the primary colour when
 * its plan group is the selected one, and that reports a tap through onPlanTypeUpdate. Each tab's
 * plan group comes from its index and the state's current staff count, so items and that mapping
 * must stay aligned by index.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PlanGroupType
import com.nordevio.billingSDK.premiumUpgrade.presentation.state.PremiumUpgradeState
import com.nordevio.billingSDK.utils.Helper

internal class TabLayoutItemContent(
    private val items: List<Int>,
    private val uiState: PremiumUpgradeState,
    private val onPlanTypeUpdate: (PlanGroupType) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within items, or this lookup throws.
        val tab = items[index]
        // Remembered only on index, so a change to currentStaffCount while the index stays the
        // same does not recompute the plan group.
        val planType = remember(index) { Helper.getPlanGroupTypeForIndex(index, uiState.currentStaffCount) }
        val isSelected = uiState.selectedPlanGroupType == planType

        Text(
            text = stringResource(id = tab),
            modifier = Modifier
                .customTestTag(stringResource(id = tab))
                .padding(horizontal = 8.dp)
                .drawBehind {
                    val strokeWidth = 2.dp.toPx()
                    // The 2dp line's centre sits 1dp above the point 8dp below the text, so its
                    // lower edge lands on that point; unselected tabs still draw it, in the canvas
                    // colour.
                    drawLine(
                        color = if (isSelected) Theme.color.text.primary else Theme.color.background.canvas,
                        start = Offset(x = 0f, y = size.height + 8.dp.toPx() - strokeWidth / 2),
                        end = Offset(x = size.width, y = size.height + 8.dp.toPx() - strokeWidth / 2),
                        cap = StrokeCap.Round,
                        strokeWidth = strokeWidth
                    )
                }
                .clickable {
                    onPlanTypeUpdate(planType)
                },
            style = Theme.typography.text.t14.strong.copy(
                color = if (isSelected) Theme.color.text.primary else Theme.color.text.secondary,
                textAlign = TextAlign.Center,
            )
        )
    }
}
