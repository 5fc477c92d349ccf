/*
 * Supplies Compose previews with sample ButtonType values, so a preview using this provider
 * renders once per entry.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.nordevio.androiddesignsystem.R
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel

/**
 * Six entries in a fixed order: the three ChangeConnection subtypes, GetPro with a billing view
 * and a design-system string resource, Article, and GetInstructions. A new ButtonType variant only
 * gets a preview if it is added here.
 */
internal class ButtonTypeProvider :
    CollectionPreviewParameterProvider<IntegrationDetailsUiModel.ButtonType>(
        listOf(
            IntegrationDetailsUiModel.ButtonType.ChangeConnection.Connect("article"),
            IntegrationDetailsUiModel.ButtonType.ChangeConnection.Disconnect("article"),
            IntegrationDetailsUiModel.ButtonType.ChangeConnection.Manage("article"),
            IntegrationDetailsUiModel.ButtonType.GetPro(
                "article",
                BillingViews.IntegrationsGoogle,
                false,
                R.string.android_design_system_get_pro
            ),
            IntegrationDetailsUiModel.ButtonType.Article("article", false),
            IntegrationDetailsUiModel.ButtonType.GetInstructions("Bookwise"),
        )
    )
