/*
 * Draws a 66dp header bar for refund and receipt screens. It has a clickable back icon on the
 * left, a title, and a right-aligned area that can hold a refund button and a share icon, each
 * turned on by a flag. Taps are passed straight to the caller's callbacks. The only state it keeps
 * is the remembered interaction sources that drive the press ripples.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.paymentplugin.R

/**
 * showShare defaults to false, so the share icon stays hidden unless the caller asks for it; icon
 * defaults to the back-arrow drawable and accepts any vector resource id.
 */
@Composable
fun Header(
    modifier: Modifier = Modifier,
    headerText: String,
    buttonText: String,
    icon : Int = R.drawable.arrow_back,
    onCloseClick: () -> Unit,
    onCreateClick: () -> Unit,
    onShareButtonClicked:()->Unit,
    showRefund:Boolean,
    isLoading:Boolean,
    isEnabled:Boolean,
    showShare:Boolean=false,
    ) {
    Row(
        modifier = modifier
            .background(Theme.color.background.canvas)
            .fillMaxWidth()
            .height(66.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Remembered so the press state survives recomposition; it feeds the ripple indication on
        // the back icon.
        val source = remember { MutableInteractionSource() }
        val indication = ripple(color = Theme.color.pressState.primary)

        // clip comes before clickable, so the ripple is drawn inside the 20dp rounded shape
        // instead of a hard rectangle.
        Icon(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = source,
                    indication = indication,
                    onClick = {
                        onCloseClick()
                    }
                )
                .customTestTag("back"),
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = "close"
        )
        Row(
            modifier = Modifier
                .height(32.dp)
                .padding(start = 18.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = headerText,
                style = Theme.typography.text.t16.regular.copy(
                    color = Theme.color.text.primary)
            )
        }
        // In a Row, fillMaxWidth gives this child the width left after the icon and title, and
        // Arrangement.End pushes the actions to the right edge.
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
           if (showRefund)
            // The lambda rechecks isEnabled and !isLoading, so a tap while disabled or loading
            // never reaches onCreateClick, whatever ButtonLayout does with the same flags.
            ButtonLayout(buttonText,Modifier,{ if (isEnabled && !isLoading) onCreateClick() },isEnabled,isLoading,"refund_payment_tag")
           if (showShare) {
               // This source lives only while showShare is true; hiding the icon drops it, and a
               // new one is created when the icon shows again.
               val sourceShare = remember {
                   MutableInteractionSource()
               }
               val indicationShare = ripple(color = Theme.color.pressState.primary)
               // padding comes before clickable, so the 20dp end gap is not part of the tap and
               // ripple area.
               Icon(
                   modifier = Modifier
                       .padding(end = 20.dp)
                       .clickable(
                           interactionSource = sourceShare,
                           indication = indicationShare,
                           onClick = { onShareButtonClicked() }
                       )
                       .customTestTag("share_receipt"),
                   imageVector = ImageVector.vectorResource(id = R.drawable.share_receipt),
                   contentDescription = "share"
               )
           }
        }
    }
}
