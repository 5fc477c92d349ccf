package com.nordevio.integration_module.presentation.details.video.ui

import androidx.compose.ui.tooling.preview.Preview

/** Preview of a composable as it shows in any host screen. */
@Preview(showBackground = true)
annotation class AnywherePreview
