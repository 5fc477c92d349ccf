/*
 * Renders a sign-up screen from a SignupScreenModel, choosing a full-screen portrait layout or a
 * tablet layout that puts the content on a rounded white card. Both layouts place a back arrow in
 * the top-left corner, a brand logo, and the same shared list of sign-in options. The model's
 * boolean flags decide which provider buttons appear, and its callbacks handle back, provider,
 * terms and privacy clicks.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Colors
import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.OrSeparator
import com.nordevio.androiddesignsystem.components.composables.RoundedCornerImageButton
import com.nordevio.androiddesignsystem.components.composables.TermsAndConditionLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.integration_module.presentation.details.video.ui.AnywherePreview
import com.nordevio.container.R
import com.nordevio.container.presentation.state.SignupScreenModel

@Composable
fun SignUpScreen(
    modifier: Modifier,
    signupScreenModel: SignupScreenModel
) {
    // The choice rests only on the tablet flag, so a phone held sideways still gets the portrait
    // layout and a tablet gets the card layout in either orientation.
    if (signupScreenModel.isTablet)
        SignUpScreenLandscape(modifier, signupScreenModel)
    else
        SignUpScreenPortrait(modifier, signupScreenModel)
}

@Composable
private fun SignUpScreenPortrait(
    modifier: Modifier,
    model: SignupScreenModel
) {
    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        // Padding comes before clickable in the chain, so only the drawn icon takes clicks and the
        // 24dp and 16dp offsets from the corner do not. The "back" test tag lets UI tests find the
        // arrow.
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = "back arrow",
            modifier = Modifier
                .customTestTag("back")
                .padding(start = 24.dp, top = 16.dp)
                .align(Alignment.TopStart)
                .clickable { model.onBackPress() }
        )

        // The column is centered in the Box, and its top-aligned arrangement only orders its
        // children.
        Column(
            Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SignupItemsLayout(model)
        }

        // The width fills the Box and the 80dp padding applies on every side, so the logo sits
        // 80dp above the bottom edge. A Box layers its children, so nothing reserves space between
        // this logo and the centered column.
        Image(
            painter = painterResource(com.example.scheduling.R.drawable.ic_brand_logo),
            contentDescription = "logo",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomEnd)
                .padding(80.dp)
        )
    }
}

@Composable
private fun SignUpScreenLandscape(
    modifier: Modifier,
    model: SignupScreenModel
) {
    // A tinted background covers the whole screen so that the white card inside stands out from
    // it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Colors.Background.rippleColor)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = "back arrow",
            modifier = Modifier
                .customTestTag("back")
                .padding(24.dp)
                .align(Alignment.TopStart)
                .clickable { model.onBackPress() }
        )

        Column(
            Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clipping comes before the background so the white fill takes the 16dp rounded
            // corners, and the horizontal padding after it is inner space inside the card.
            Column(
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(horizontal = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SignupItemsLayout(model)
            }

            // Unlike the portrait layout, the logo sits in the same centered column as the card,
            // 25dp below it, so the two move together.
            Image(
                painter = painterResource(com.example.scheduling.R.drawable.ic_brand_logo),
                contentDescription = "logo",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 25.dp)
            )
        }
    }
}

@Composable
private fun SignupItemsLayout(model: SignupScreenModel) {
    // Padding comes before the background here, so the 25dp top gap stays unpainted and only the
    // content area below it is white. In the tablet layout the white card behind it hides the gap
    // anyway.
    Column(
        Modifier
            .padding(top = 25.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.container_login_screen_get_started),
            Modifier.padding(bottom = 30.dp),
            style = TextStyles.Text.T24.regular
        )

        // Each provider has its own flag, so any subset can show in the fixed order Google,
        // Facebook, Apple. Every button is 335dp wide with 25dp of space below it.
        if (model.showGoogle)
            // The arguments are the modifier, icon, label resource, test tag, border colour and
            // the model's click callback, which is passed through directly.
            RoundedCornerImageButton(
                Modifier
                    .width(335.dp)
                    .padding(bottom = 25.dp),
                R.drawable.ic_social_google_logo,
                R.string.container_login_screen_continue_with_google,
                "continue_with_google",
                borderColor = Theme.color.border.secondary,
                model.onGoogleClick
            )

        if (model.showFacebook)
            RoundedCornerImageButton(
                Modifier
                    .width(335.dp)
                    .padding(bottom = 25.dp),
                R.drawable.ic_social_facebook_logo,
                R.string.container_login_screen_continue_with_facebook,
                "continue_with_facebook",
                borderColor = Theme.color.border.secondary,
                model.onFaceBookClick
            )

        if (model.showApple)
            RoundedCornerImageButton(
                Modifier
                    .width(335.dp)
                    .padding(bottom = 25.dp),
                R.drawable.ic_social_apple_logo,
                R.string.container_login_screen_continue_with_apple,
                "continue_with_apple",
                borderColor = Theme.color.border.secondary,
                model.onAppleClick
            )

        // The separator is tied to the email flag alone, so it still appears above the email
        // button when no social buttons are shown.
        if (model.showEmail) {
            OrSeparator(Modifier.padding(vertical = 15.dp))

            RoundedCornerImageButton(
                Modifier
                    .width(335.dp)
                    .padding(bottom = 25.dp),
                R.drawable.ic_mail,
                R.string.container_login_screen_continue_with_email,
                "continue_with_email",
                borderColor = Theme.color.border.secondary,
                model.onEmailClick
            )

        }

        // The terms block always shows, whatever the flags say. Its lambdas call the model's
        // functions only when the user taps a link.
        TermsAndConditionLayout(
            Modifier.padding(top = 15.dp, bottom = 30.dp),
            onTermClick = {
                model.onTermsClick()
            },
            onPrivacyClick = {
                model.onPolicyClick()
            }
        )
    }
}

@AnywherePreview
@Composable
private fun ShowSignup() {
    // The five leading flags are passed by position, so their meaning follows the model's
    // parameter order. Every callback is a no-op, because the preview only draws the screen.
    SignUpScreen(
        Modifier,
        SignupScreenModel(
            false, true, false, true, true,
            onGoogleClick = {},
            onFaceBookClick = {},
            onAppleClick = {},
            onEmailClick = {},
            onBackPress = {},
            onTermsClick = {},
            onPolicyClick = {}
        )
    )
}
