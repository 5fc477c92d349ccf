/*
 * Shows a screen telling the user that an external app is needed for the selected integration,
 * with one button that opens that app or its store page and another that skips. The integration is
 * read from LocalSupportedIntegration, so callers must provide it through CompositionLocalProvider
 * before composing AppRequiredScreen. AppRequiredScreen lays out the header, optional image and
 * texts. Buttons re-checks on resume whether the app has a launch intent and switches its label to
 * match. A click first runs the caller's onDownloadClick, then launches the app, falling back to
 * the store URI and finally to a toast.
 */
package com.nordevio.integration_module.presentation.details.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.model.SupportedIntegration

/**
 * Has no default value, so reading it outside a provider fails immediately with this error instead
 * of silently using some integration.
 */
val LocalSupportedIntegration = staticCompositionLocalOf<SupportedIntegration> {
    error("No integration selected")
}

@Composable
fun AppRequiredScreen(
    imageUrl: String?,
    onSkipClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    val integration = LocalSupportedIntegration.current
    // A null appName becomes an empty string, which is then inserted into the header, both texts
    // and the main button label.
    val appName = integration.appName.orEmpty()

    Scaffold(
        topBar = {
            CommonHeader(
                title = appName,
                onBackClick = onBackClick,
            )
        },
        bottomBar = {
            Buttons(onDownloadClick = onDownloadClick, onSkipClick = onSkipClick)
        },
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both null and empty URLs skip the image, but the 30dp spacer below is still added,
            // so the text keeps the same offset.
            if (!imageUrl.isNullOrEmpty()) {
                // The SVG decoder factory is set on the request so that SVG logo URLs can be
                // decoded.
                AsyncImage(
                    model = ImageRequest
                        .Builder(LocalContext.current).data(imageUrl)
                        .decoderFactory(SvgDecoder.Factory())
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.size(96.dp)
                )
            }
            Spacer(Modifier.height(30.dp))
            Text(
                text = stringResource(R.string.integration_video_app_required_title, appName),
                color = Theme.color.text.primary,
                textAlign = TextAlign.Center,
                style = Theme.typography.header.t24.strong
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(
                    R.string.integration_video_app_required_description,
                    appName
                ),
                color = Theme.color.text.primary,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t14.regular
            )
        }
    }
}

@Composable
private fun Buttons(
    onDownloadClick: () -> Unit,
    onSkipClick: () -> Unit
) {
    val integration = LocalSupportedIntegration.current
    val context = LocalContext.current

    // Starts false, so the label reads as a download until the first ON_RESUME event runs the
    // check.
    var isAppInstalled by remember { mutableStateOf(false) }
    // Remembered per context and integration so the effect keeps one lambda. The result is true
    // only when packageName is non-null and the package manager returns a launch intent for it.
    val checkAppInstalled = remember(context, integration) {
        { isAppInstalled = context.getExternalAppIntent(integration.packageName) != null }
    }
    // Re-check on resume so the label updates after returning from the store
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME, onEvent = checkAppInstalled)

    // For example, once the check finds a launch intent, the label switches from the download
    // string to the open string, both formatted with appName.
    val buttonText = stringResource(
        if (isAppInstalled) {
            R.string.integration_video_app_required_open
        } else {
            R.string.integration_video_app_required_download
        },
        integration.appName.orEmpty(),
    )
    // onDownloadClick always runs before the launch attempt, whether the app, the store or only
    // the error toast ends up being shown.
    val buttonClick = remember(onDownloadClick, context, integration) {
        {
            onDownloadClick()
            context.openExternalApp(integration)
        }
    }

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = buttonText,
            contentPadding = PaddingValues(4.dp),
            textStyle = Theme.typography.text.t14.strong,
            onClick = buttonClick,
        )
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(R.string.integration_video_app_required_skip),
            contentPadding = PaddingValues(4.dp),
            border = BorderStroke(1.dp, Theme.color.border.secondary),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.canvas,
                contentColor = Theme.color.text.primary,
            ),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onSkipClick,
        )
    }
}

/**
 * A null package returns null without querying the package manager, which the caller treats as
 * "not installed".
 */
private fun Context.getExternalAppIntent(appPackage: String?): Intent? {
    return appPackage?.let { packageManager.getLaunchIntentForPackage(it) }
}

/**
 * Falls back to the store in two cases: no launch intent exists, or one exists but no activity
 * could be started for it.
 */
private fun Context.openExternalApp(integration: SupportedIntegration) {
    with(getExternalAppIntent(integration.packageName)) {
        if (this == null) {
            openPlayStore(integration.storePath)
            return
        }

        try {
            startActivity(this)
        } catch (e: ActivityNotFoundException) {
            openPlayStore(integration.storePath)
        }
    }
}

/**
 * A null storePath still builds an ACTION_VIEW intent, just with no data URI. Only
 * ActivityNotFoundException is turned into a long toast; any other exception propagates to the
 * click handler.
 */
private fun Context.openPlayStore(storePath: String?) {
    try {
        startActivity(
            Intent(Intent.ACTION_VIEW, storePath?.let { Uri.parse(it) })
        )
    } catch (e: ActivityNotFoundException) {
        showToast(getString(R.string.play_store_error), Toast.LENGTH_LONG)
    }
}

@Preview
@Composable
private fun AppRequiredScreenPreview() {
    // Supplies GOOGLE_MEET so the local read does not throw; the null URL means the preview
    // renders without an image.
    CompositionLocalProvider(
        LocalSupportedIntegration provides SupportedIntegration.GOOGLE_MEET,
    ) {
        AppRequiredScreen(null, {}, {}, {})
    }
}
