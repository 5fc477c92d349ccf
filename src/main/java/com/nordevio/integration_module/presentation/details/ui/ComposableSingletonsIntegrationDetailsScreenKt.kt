/*
 * Holds two stored composables: one that draws nothing, and one row body that lays out a
 * support-article icon, a gap and a label. The row body uses vector and string resources from this
 * module and the theme's strong 14 text style.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.integration_module.R

object `ComposableSingletons$IntegrationDetailsScreenKt` {
  // Intentionally empty content.
  internal val `lambda$-737215991`: @Composable () -> Unit = {
  }

  /**
   * The RowScope receiver means this body only runs inside a Row. The icon has a null content
   * description because the text beside it already names the action.
   */
  internal val `lambda$-474349829`: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_support_article),
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    Spacer(modifier = Modifier.width(12.dp))
    Text(
        text = stringResource(id = R.string.integration_common_support_article),
        style = Theme.typography.text.t14.strong
      )
  }
}
