package com.nordevio.androiddesignsystem.components.composables

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.ui.tooling.preview.Preview

/** Light and dark previews of a component. */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
annotation class PreviewVariants

/** Phone and tablet previews of a component. */
@Preview(showBackground = true)
@Preview(showBackground = true, widthDp = 800, heightDp = 1280)
annotation class ComponentPreviews

/** Previews of a component in day and night UI modes. */
@Preview(showBackground = true, name = "Day")
@Preview(showBackground = true, name = "Night", uiMode = UI_MODE_NIGHT_YES)
annotation class WoitUiModePreview
