/*
 * Draws a tab bar for the appointment overview and reports taps back to the caller. OverviewTab
 * splits one row into equal slots, one for each entry of tabList, and highlights the slot equal to
 * selectedTab. TabViewPill draws each slot as a centered label above a 2dp underline, with a
 * ripple on press. No selection state is kept here, so the caller must pass a new selectedTab
 * after tabClickEvent for the highlight to move.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.TabView

@Composable
fun OverviewTab(
  selectedTab: TabView,
  tabList: List<TabView>,
  tabClickEvent: (TabView) -> Unit,
) {

  val modifier =
    Modifier.fillMaxWidth().height(40.dp).padding(horizontal = 24.dp)

  Row(modifier = modifier) {
    tabList.forEach { tab ->
      Box(modifier = Modifier.customTestTag(tab.name).fillMaxWidth().weight(1f)) {
        TabViewPill(tab, tab == selectedTab) { tabClickEvent(tab) }
      }
    }
  }
}

@Composable
private fun TabViewPill(tab: TabView, selected: Boolean, onClick: () -> Unit) {

  // The when is used as an expression, so it must cover every TabView case, and each new case
  // needs its own string here.
  val label =
    when (tab) {
      TabView.Details ->
        stringResource(id = R.string.event_widget_overview_tab_details)

      TabView.Payments ->
        stringResource(id = R.string.event_widget_overview_tab_payments)

      TabView.History ->
        stringResource(id = R.string.event_widget_overview_tab_history)
    }

  val modifier = Modifier.fillMaxWidth().padding(top = 2.dp)

  // Remembered, so the same interaction source and its ripple state survive recomposition.
  val source = remember { MutableInteractionSource() }

  val indication = ripple(color = Theme.color.pressState.primary)

  Column(
    modifier =
      modifier.clickable(
        interactionSource = source,
        indication = indication,
        onClick = { onClick() },
      )
  ) {
    Text(
      text = label,
      modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
      color =
        if (selected) Theme.color.text.primary
        else Theme.color.text.secondary,
      textAlign = TextAlign.Center,
      style = Theme.typography.header.t14.regular,
    )
    // Underline marking the selected tab
    Divider(
      modifier = Modifier.fillMaxWidth(),
      color =
        if (selected) Theme.color.background.accent
        else Theme.color.background.canvas,
      thickness = 2.dp,
    )
  }
}
