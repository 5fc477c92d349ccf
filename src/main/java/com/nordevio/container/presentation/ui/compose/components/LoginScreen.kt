/*
 * Builds the login screen in Jetpack Compose from a LoginScreenModel, which carries both the flags
 * for which sign-in options to show and their click callbacks. LoginScreen picks one of two
 * layouts from isTablet. Both layouts draw the background image and brand logo, then hand the same
 * model to LoginItemsLayout, which renders the shared card of heading, social buttons, optional
 * separator, email button and create-account link. No state is held here: every flag and handler
 * comes from the model.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CreateAccountText
import com.nordevio.androiddesignsystem.components.composables.OrSeparator
import com.nordevio.androiddesignsystem.components.composables.RoundedCornerImageButton
import com.nordevio.androiddesignsystem.components.composables.SocialLoginButtons
import com.nordevio.container.R
import com.nordevio.container.presentation.state.LoginScreenModel

/**
 * Chooses by isTablet alone: true gives the side-by-side LoginScreenLandscape and false the
 * stacked LoginScreenPortrait, with the caller's modifier passed through unchanged.
 */
@Composable
fun LoginScreen(
    modifier: Modifier,
    loginScreenModel: LoginScreenModel,
) = if (loginScreenModel.isTablet) {
    LoginScreenLandscape(modifier, loginScreenModel)
} else {
    LoginScreenPortrait(modifier, loginScreenModel)
}

@Composable
fun LoginScreenPortrait(
    modifier: Modifier,
    loginScreenModel: LoginScreenModel,
) {
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // Drawn first so the Column below is layered over it; FillWidth keeps the image's aspect
        // ratio, so its height follows the screen width.
        Image(
            painter = painterResource(id = R.drawable.ic_login_backgroud),
            contentDescription = "back image",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )

        // Aligned to the bottom of the Box, so the logo and card sit over the lower part of the
        // background image and extend upward as the card gets taller.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomEnd),
        ) {
            // Tinted white because it sits over the background image, while the landscape logo is
            // left untinted on its plain colored panel.
            Image(
                painter = painterResource(id = com.example.scheduling.R.drawable.ic_brand_logo),
                contentDescription = "logo",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 25.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )

            // The clip comes first in this chain, so the white background that LoginItemsLayout
            // appends after it is cut to the rounded shape. Only the top corners are rounded
            // because the card meets the bottom edge. The 300dp minimum keeps the card tall even
            // when few options are shown.
            LoginItemsLayout(
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                        ),
                    )
                    .defaultMinSize(minHeight = 300.dp),
                loginScreenModel = loginScreenModel,
            )
        }
    }
}

@Composable
fun LoginScreenLandscape(
    modifier: Modifier,
    loginScreenModel: LoginScreenModel,
) {
    // The two weight(1f) children split the row width evenly, giving half to the image and half to
    // the login panel.
    Row(
        modifier = modifier.fillMaxSize(),
    ) {
        // FillBounds stretches the image over its whole half without keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.ic_login_backgroud),
            contentDescription = "back image",
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentScale = ContentScale.FillBounds,
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .background(Colors.Background.rippleColor),

            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier
                    .padding(80.dp),
            ) {
                Image(
                    painter = painterResource(id = com.example.scheduling.R.drawable.ic_brand_logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 25.dp),
                )

                // All four corners are rounded because this card floats inside the padded,
                // centered Column. As in portrait, the clip precedes the card's own background, so
                // that background is clipped too.
                LoginItemsLayout(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp)),
                    loginScreenModel = loginScreenModel,
                )
            }
        }
    }
}

@Composable
private fun LoginItemsLayout(
    modifier: Modifier = Modifier,
    loginScreenModel: LoginScreenModel,
) {
    // The separator sits between the social buttons and the email button, so it needs email plus
    // at least one of Facebook, Google or Apple. Microsoft is not counted, so email with only
    // Microsoft shows no separator.
    val showLogin = loginScreenModel.showEmail &&
        (
            loginScreenModel.showFacebook ||
                loginScreenModel.showGoogle ||
                loginScreenModel.showApple
            )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.container_login_screen_login_with),
            modifier = Modifier.padding(bottom = 25.dp),
            style = TextStyles.Text.T16.strong,
        )

        // Each provider's flag and handler are passed through as given; SocialLoginButtons decides
        // which buttons appear.
        SocialLoginButtons(
            showGoogle = loginScreenModel.showGoogle,
            showApple = loginScreenModel.showApple,
            showFacebook = loginScreenModel.showFacebook,
            showMicrosoft = loginScreenModel.showMicrosoft,
            onFaceBookClick = loginScreenModel.onFaceBookClick,
            onAppleClick = loginScreenModel.onAppleClick,
            onGoogleClick = loginScreenModel.onGoogleClick,
            onMicrosoftClick = loginScreenModel.onMicrosoftClick,
        )

        Spacer(modifier = Modifier.height(15.dp))

        if (showLogin) {
            OrSeparator(modifier = Modifier.padding(bottom = 15.dp))
        }

        if (loginScreenModel.showEmail) {
            // Arguments are positional, so their order must match the button's parameter list.
            RoundedCornerImageButton(
                Modifier.padding(
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 25.dp,
                ),
                R.drawable.ic_mail,
                R.string.container_login_screen_continue_with_email,
                "continue_with_email",
                Theme.color.border.secondary,
                loginScreenModel.onEmailClick,
            )
        }

        if (loginScreenModel.showCreateAccount) {
            CreateAccountText(
                modifier = Modifier.padding(bottom = 15.dp),
                onAccountCreationClick = loginScreenModel.onAccountCreationClick,
            )
        }
    }
}

@Preview(
    name = "Phone",
    showBackground = true,
    device = "spec:width=411dp,height=891dp",
)
@Composable
private fun ShowLogin() {
    // isTablet is true, so this preview renders the landscape layout despite the phone device
    // spec. With email and Google on, showLogin is true and the separator appears.
    LoginScreen(
        Modifier,
        LoginScreenModel(
            showEmail = true,
            showGoogle = true,
            showApple = false,
            showCreateAccount = true,
            showMicrosoft = true,
            isTablet = true,
            onAccountCreationClick = { },
            onEmailClick = { },
            onAppleClick = { },
            onGoogleClick = { },
            onMicrosoftClick = { },
        ),
    )
}
