/*
 * Renders the OTP verification step: a description naming the user's e-mail, a code input, and an
 * error message that animates in below it. The composable holds no state of its own. The digits
 * shown come from uiState.otp, so the caller must feed edits from onOtpChanged back into the
 * state. isValidInput drives both the input's error styling and whether the message is visible.
 * isTablet picks the line break and the spacing.
 */
package com.nordevio.account_verification.presentation.verification.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.nordevio.account_verification.presentation.verification.state.AccountVerificationState
import com.nordevio.account_verification.ui.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.OtpInput
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.androiddesignsystem.utils.isTablet

@Composable
internal fun VerifyOtpScreen(
  modifier: Modifier = Modifier,
  uiState: AccountVerificationState,
  onConfirmClick: () -> Unit,
  onOtpChanged: (String) -> Unit,
  isTablet: Boolean = isTablet(),
) {
  Column(
    modifier =
      modifier
          .padding(horizontal = 24.dp, vertical = 20.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      modifier = Modifier.customTestTag("description"),
      text =
        buildAnnotatedString {
          append(stringResource(R.string.account_verification_otp_screen_desc_text))
          // On tablets the e-mail stays on the same line as the description
          if (isTablet) {
            append(" ")
          } else {
            append('\n')
          }
          // This span style applies only to the e-mail, so it shows bold in the primary colour
          // while the rest of the text keeps the secondary colour set on Text.
          withStyle(
            Theme.typography.text.t14.strong.copy(
                color = Theme.color.text.primary,
                textAlign = TextAlign.Start,
              ).toSpanStyle()
          ) {
            append(uiState.emailId)
          }
        },
      color = Theme.color.text.secondary,
      style = Theme.typography.text.t14.regular,
    )
    // Tablets get 24 dp here and phones 16 dp, following the same isTablet flag used for the line
    // break above.
    Spacer(modifier = Modifier.height(if (isTablet) 24.dp else 16.dp))

    // Input stays enabled even while invalid, so the user can correct the code in place; isError
    // is the inverse of isValidInput.
    OtpInput(
      otp = uiState.otp,
      enabled = true,
      modifier = Modifier.customTestTag("otp_field").fillMaxWidth(),
      isError = !uiState.isValidInput,
      horizontalArrangement = Arrangement.SpaceBetween,
      digitSize = DpSize(40.dp, 48.dp),
      onOtpChange = { onOtpChanged(it) },
      onConfirmClick = onConfirmClick,
    )

    Spacer(modifier = Modifier.height(6.dp))

    // Offsets are half the message's own height, so a 40 px tall message slides in from 20 px
    // above and leaves the same way.
    AnimatedVisibility(
      visible = !uiState.isValidInput,
      enter = fadeIn() + slideInVertically(initialOffsetY = { -it / 2 }),
      exit = fadeOut() + slideOutVertically(targetOffsetY = { -it / 2 }),
    ) {
      // errorMsg is a string resource id resolved here, and it is only composed while the message
      // is visible or fading out.
      ErrorMessage(message = stringResource(uiState.errorMsg))
    }
  }
}

@Preview
@Composable
private fun VerifyOtpScreenPreview() {
  // Only the e-mail is set, so every other field keeps its default from AccountVerificationState.
  val state = AccountVerificationState(emailId = "user@example.com")

  VerifyOtpScreen(
    uiState = state,
    onConfirmClick = {},
    onOtpChanged = {},
  )
}
