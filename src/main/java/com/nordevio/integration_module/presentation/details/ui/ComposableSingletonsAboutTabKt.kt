/*
 * Holds one reusable composable that runs inside a subcomposed async image and chooses what to
 * draw from the painter's current state. While the image loads it shows a centered progress bar,
 * and once loading ends it shows the image itself at the same height.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

object `ComposableSingletons$AboutTabKt` {
  internal val `lambda$-394627117`: @Composable SubcomposeAsyncImageScope.() -> Unit = {
    // Show a progress indicator while the image is loading, otherwise the image itself.
    if (painter.state is AsyncImagePainter.State.Loading) {
      // The box is fixed at 180.dp, the same height as the finished image, so the layout does not
      // jump when loading ends.
      Box(Modifier.height(180.dp), contentAlignment = Alignment.Center) {
        CommonCircularProgressBar()
      }
    } else {
      // Every state other than Loading lands here, including Empty, Success and Error. The
      // painter's content is scaled so it fills the 180.dp height.
      SubcomposeAsyncImageContent(Modifier.height(180.dp), contentScale = ContentScale.FillHeight)
    }
  }
}
