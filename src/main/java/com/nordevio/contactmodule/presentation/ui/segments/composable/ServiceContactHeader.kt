/*
 * Draws a white, 70dp-high header row for a contact segment screen, with a back button, a title
 * over a count line, and a trailing filter button, then a 1dp divider below it. The caller
 * supplies the title, the count and both click callbacks, and the buttons call those callbacks
 * directly with no state kept here. The count line is rebuilt from a format string resource on
 * each recomposition.
 */
package com.nordevio.contactmodule.presentation.ui.segments.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.presentation.compose.theme.primaryInterT2
import com.nordevio.contactmodule.unified.R

/**
 * Emits two siblings, the Row and then the Divider, so they appear stacked only when the caller
 * places this inside a vertical layout such as a Column.
 */
@Composable
fun ServiceContactHeader(
    @DrawableRes backIconRes: Int = R.drawable.ic_back_headerarrow,
    onBackIconClick: () -> Unit,
    serviceHeader: String,
    count:Int,
    onFilterIconClick: () -> Unit
){
    // The padding has no vertical part, so children are centred in the full 70dp height.
    Row(
        modifier = Modifier
            .background(color = Color.White)
            .fillMaxWidth()
            .height(70.dp)
            .padding(
                start = 8.dp,
                top = 0.dp,
                end = 10.dp,
                bottom = 0.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Shows ic_back_headerarrow unless the caller passes another drawable id.
        IconButton(
            onClick = { onBackIconClick() }
        ) {
            Icon(
                painter = painterResource(id = backIconRes),
                contentDescription = "back",
            )
        }
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // The title stays on one line and is cut with an ellipsis at whatever width the Row
            // leaves for this Column.
            Text(
                text = serviceHeader,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = primaryInterT2
            )
            // String.format puts count into the resource's placeholder, so a count of 5 is shown
            // in place of its format specifier.
            val contactsText = stringResource(id = R.string.contact_segments_contacts_with_count)
            Text(

                text =  String.format(contactsText,count),
                color = Color.Gray,
                fontSize = 12.sp,
                fontFamily = inter,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Runs on every recomposition of this Column, logging the count each time the header
            // is redrawn.
            errorLog("CountCount", "ServiceContactHeader: $count")
        }

        // A tap calls onFilterIconClick, but the content lambda is empty, so the button draws
        // nothing while still taking the IconButton touch area.
        IconButton(
            onClick = { onFilterIconClick() }
        ) {


        }

    }

    // The theme Color is written out in full because the name Color here refers to the imported
    // Compose Color.
    Divider(color = com.nordevio.contactmodule.presentation.compose.theme.Color.divider, thickness = 1.dp)
}
