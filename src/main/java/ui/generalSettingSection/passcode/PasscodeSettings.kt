package ui.generalSettingSection.passcode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextSwitch
import com.nordevio.more.R

/**
 * Stateless: the caller owns the lock state and must pass the updated value back through
 * isAppLockEnabled.
 */
@Composable
fun PasscodeSettingsView(
    isAppLockEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .background(Theme.color.background.canvas),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start

) {
    CommonHeader(
        title = stringResource(R.string.more_common_passcode_text),
        backButtonClickListener = onBackClick,
    )

    Spacer(modifier = Modifier.height(8.dp))

    Text(
        text = stringResource(R.string.more_passcode_section_passcode_set_message),
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Theme.color.text.secondary,
        style = Theme.typography.text.t14.regular
    )

    Spacer(modifier = Modifier.height(20.dp))

    CommonTextSwitch(
        modifier = Modifier.padding(horizontal = 8.dp),
        title = stringResource(R.string.more_passcode_section_passcode_lock),
        isChecked = isAppLockEnabled,
        clickEventName = "passcode_lock",
        onChecked = onCheckedChange
    )
}

@Preview(showBackground = false)
@Composable
private fun PasscodeSettingsPreview() {
    // The first lambda is onCheckedChange; the trailing lambda binds to onBackClick, the last
    // parameter.
    PasscodeSettingsView(true, {}) {}
}
