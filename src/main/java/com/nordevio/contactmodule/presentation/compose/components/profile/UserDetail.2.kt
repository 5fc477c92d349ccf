package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import androidx.compose.foundation.layout.Row

// A selection of 1 opens the link; anything else starts the e-mail sheet and dismisses the current one.
private fun onSheetItemSelected(
    selected: Int,
    openLink: (String) -> Unit,
    link: String,
    sendMail: (BottomSheetType) -> Unit,
    dismissSheet: () -> Unit,
) {
    when (selected) {
        1 -> openLink(link)
        else -> {
            sendMail(BottomSheetType.EMAIL)
            dismissSheet()
        }
    }
}

private fun onEditSelected(
    selected: Int,
    editContact: (Contact) -> Unit,
    contact: Contact,
) {
    // Only a selection of 1 edits; any other value does nothing.
    when (selected) {
        1 -> editContact(contact)
    }
}

private fun MutableState<Boolean>.getValue(): Boolean = value

private fun MutableState<Boolean>.setValue(value: Boolean) {
    this.value = value
}

/**
 * Both getValue extensions erase to the same JVM signature on MutableState, so this one needs its
 * own JVM name to compile.
 */
@JvmName("getIntValue")
private fun MutableState<Int>.getValue(): Int = value

private fun MutableState<Int>.setValue(value: Int) {
    this.value = value
}

private fun Contact.emitComments(updateComment: (String) -> Unit) {
    // Null comments are sent as an empty string.
    updateComment(comments ?: "")
}

@Composable
fun SocialLinkItem(
    label: String,
    value: String?,
    labelTestTag: String,
    valueTestTag: String,
    color: androidx.compose.ui.graphics.Color,
    onClick: (String) -> Unit,
) {
    // A null or empty value draws no row at all, and the check lets the value pass below as a
    // non-null String.
    if (value.isNullOrEmpty()) return
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Weights 0.75 and 2 split the width left after the 12dp gap about 27% to 73%.
        Text(
            modifier =
                Modifier
                    .customTestTag(labelTestTag)
                    .weight(0.75f)
                    .wrapContentHeight(Alignment.Top),
            text = label,
            fontSize = 14.sp,
            color = Color.grey500,
        )
        // Remembered so the same interaction source, and its ripple state, survive recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        // Clipping before clickable keeps the ripple inside the 10dp rounded corners.
        Row(
            modifier =
                Modifier
                    .weight(2f)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication =
                            ripple(
                                color = color,
                            ),
                    ) { onClick.invoke(value) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Long values are cut to one line with an ellipsis, but the click still passes the
            // full value.
            Text(
                modifier = Modifier.customTestTag(valueTestTag),
                text = value,
                fontSize = 14.sp,
                color = Color.blue500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
