package com.nordevio.androidcommons.compose.components

import androidx.compose.ui.tooling.preview.Preview

/** Phone and tablet previews of an app-level component. */
@Preview(showBackground = true)
@Preview(showBackground = true, widthDp = 800, heightDp = 1280)
annotation class InternalAppLevelPreview
