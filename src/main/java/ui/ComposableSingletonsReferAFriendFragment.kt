/*
 * Keeps one composable that draws a circular progress indicator on the theme's canvas background,
 * and exposes it through an internal getter.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar

@Suppress("Unused", "UnusedPrivateMember", "FunctionNaming", "ObjectPropertyName")
internal object ComposableSingletonsReferAFriendFragment {
  // Progress indicator drawn over the canvas background colour.
  private val `lambda-1`: @Composable () -> Unit = {
        CommonCircularProgressBar(
            modifier = Modifier
              .background(color = Theme.color.background.canvas)
        )
    }

  /**
   * The getter returns the same stored lambda on every read, so callers reuse one instance instead
   * of building a new one each time.
   */
  internal val referAFriendProgressLambda: @Composable () -> Unit get() =
      `lambda-1`
}
