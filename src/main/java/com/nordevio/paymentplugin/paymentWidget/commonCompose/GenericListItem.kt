/*
 * Draws one tappable contact row in Compose: a profile circle, a single-line name, an optional
 * smaller second line and a trailing arrow, all inside a rounded, rippling click area.
 * GenericListItem builds the row and hands the contact to ProfileIcon. ProfileIcon takes the first
 * part of the pair from DisplayNameHelper, turns it into initials with Helper, and passes those
 * with the photo ID to CommonProfileCircle.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.R

@Composable
fun GenericListItem(
    contact: Contact,
    isSelected: Boolean = false,
    onClick: () -> Unit = {},
    enabled: Boolean = false,
    showNoPreference: Boolean = false,
    showDivider: Boolean = false,
    isSecondary: Boolean = false,
    secondaryList: String = "",
    secondaryString: String = ""
) {
    // The clip comes before clickable so the ripple is bounded by the 20dp rounded shape rather
    // than a plain rectangle.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(shape = RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // In a Row, weight shares out the width left after the unweighted arrow and trailing
        // spacer are measured, so the text area shrinks and the arrow stays visible at the right
        // edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(8f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val leftPadding = 16f
            ProfileIcon(contact, showNoPreference)
            Spacer(modifier = Modifier.width(leftPadding.dp))
            // This is a var because the "no preference" case swaps it for a string resource below;
            // orEmpty turns a null first element into "".
            var name = DisplayNameHelper.getContactDisplayName(contact).first.orEmpty()
            Column(
                modifier = Modifier
                    .weight(6f)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The override sits inside the Column because stringResource is composable. It
                // replaces only the text; ProfileIcon was already given the contact, so the circle
                // still shows that contact's initials or photo.
                if (showNoPreference) {
                    name = stringResource(id = R.string.payment_no_preference)
                }
                Text(
                    text = name,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = Theme.typography.text.t14.regular.copy(
                        textAlign = TextAlign.Left
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The second line appears only when isSecondary is true and at least one source
                // string is non-empty. For example, isSecondary with both strings "" shows nothing
                // here, and the 2dp spacer is the only gap.
                if (isSecondary && (secondaryList.isNotEmpty() || secondaryString.isNotEmpty())) {
                    // A non-empty secondaryList wins. If secondaryList is "" and secondaryString
                    // is "x", the line shows "x".
                    val secondaryText = secondaryList.ifEmpty { secondaryString }
                    Text(
                        text = secondaryText,
                        style = Theme.typography.text.t10.regular.copy(
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_revamp),
            contentDescription = "Right Arrow",
            tint = Theme.color.background.accent
        )
        // This 16dp spacer after the arrow keeps it off the row's right edge, matching the 16dp
        // gap after the profile circle.
        val spacerPadding = 16f
        Spacer(modifier = Modifier.width(spacerPadding.dp))
    }
}

@Composable
fun ProfileIcon(contact: Contact?, showNoPreference: Boolean) {
    // remember keeps one Helper instance across recompositions instead of creating one on every
    // redraw.
    val helper = remember { Helper() }
    // A null contact gives a null name, which orEmpty below turns into "" before it reaches
    // getInitialFromFullName.
    val name = contact?.let { DisplayNameHelper.getContactDisplayName(it).first }
    val alphaName = helper.getInitialFromFullName(name.orEmpty()).orEmpty()
    // Becomes "" when either the contact or its photoID is null.
    val photoId = contact?.photoID.orEmpty()
    CommonProfileCircle(
        size = 40.dp,
        fontSize = 16.sp,
        initials = alphaName,
        imageUrl = photoId
    )
}
