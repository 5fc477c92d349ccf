/*
 * Draws a full-width help row with a call icon, a "call us" label, the phone number in link colour
 * and a trailing arrow. A tap calls onItemClick and a long press calls onCopyPhoneNumber. The row
 * only forwards these events, so dialling or copying is left to the caller. A preview renders it
 * with a sample number.
 */
package ui.helpSection

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.more.R

@Composable
fun CallUsLayout(
    phoneNumber: String,
    onItemClick: () -> Unit,
    onCopyPhoneNumber: () -> Unit
) {
    // remember keeps one interaction source across recompositions, so the ripple's press state is
    // not reset each time the row redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. The first padding sets the gap outside the row. clip comes
    // before combinedClickable so the ripple stays inside the 12dp rounded corners. The second
    // padding comes after the click handler, so the padded area still responds to touches. This
    // gives 16dp of total horizontal inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onLongClick = onCopyPhoneNumber,
                onClick = onItemClick
            )
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_call_us),
            contentDescription = stringResource(R.string.more_help_section_item_icon),
            tint = Theme.color.icon.primary
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(R.string.more_common_call_us_text),
            color = Theme.color.text.primary,
            style = Theme.typography.text.t15.regular
        )
        // The leading space keeps the number apart from the label, since no Spacer sits between
        // the two Texts.
        Text(
            text = " $phoneNumber",
            color = Theme.color.text.link,
            style = Theme.typography.text.t15.regular
        )
        // A weight of 1f takes all leftover width in the Row, which pushes the arrow to the
        // trailing edge.
        Spacer(modifier = Modifier.weight(1f))
        // The arrow drawable comes from the design system's R, while the other resources come from
        // the app's R.
        Icon(
            painter = painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
            contentDescription = stringResource(R.string.more_listing_arrow_icon),
            modifier = Modifier.padding(end = 2.dp),
            tint = Theme.color.icon.primary
        )
    }
}

@Preview
@Composable
private fun CallUsLayoutPreview() {
    // No-op lambdas are enough here, since the preview only renders the row.
    CallUsLayout(phoneNumber = "123-456-7890", onItemClick = {}, onCopyPhoneNumber = {})
}
