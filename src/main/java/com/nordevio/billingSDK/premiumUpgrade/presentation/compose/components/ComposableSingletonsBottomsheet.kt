/*
 * Holds fixed composable lambdas for a billing details bottom sheet. `lambda$846751332` draws a
 * full-width white Card rounded only on its top corners and passes it `lambda$655440455` as
 * content, which stacks a title and two description strings.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.bottomSheetSubTitle
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.bottomSheetTitle

internal object ComposableSingletonsBottomsheet {
  /**
   * Emits nothing when invoked.
   */
  internal val `lambda$930894877`: @Composable () -> Unit = {
  }

  // Billing details text shown inside the bottom sheet card.
  internal val `lambda$655440455`: @Composable () -> Unit = {
      Column(
        modifier = Modifier.fillMaxWidth().padding(start = 10.dp, top= 24.dp, end = 10.dp,
            bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The Column's 10dp side padding plus this 6dp start padding puts each text 16dp from the
        // card's left edge, and the 24dp column top plus 5dp leaves 29dp above the title.
        Text(
          stringResource(R.string.billing_details),
          modifier = androidx.compose.ui.Modifier.padding(start = 6.dp, top= 5.dp),
          style = bottomSheetTitle
        )

        // Both description lines share the subtitle style and this padding, so they line up under
        // the title.
        Text(
          stringResource(R.string.billing_payment_charge_desc),
          modifier = androidx.compose.ui.Modifier.padding(start = 6.dp, top=5.dp),
          style = bottomSheetSubTitle
        )

        Text(
          stringResource(R.string.billing_payment_charge_desc2),
          modifier = androidx.compose.ui.Modifier.padding(start = 6.dp, top= 5.dp),
          style = bottomSheetSubTitle
        )
      }
  }

  /**
   * Declared after `lambda$655440455` because object properties initialize in order, so moving it
   * above would pass null as the Card content. The ColumnScope receiver goes unused by the Card.
   */
  internal val `lambda$846751332`: @Composable ColumnScope.() -> Unit = {
    Card(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp,
          bottomStart = 0.dp),
      backgroundColor = Color.White,
      content = `lambda$655440455`
    )
  }
}
