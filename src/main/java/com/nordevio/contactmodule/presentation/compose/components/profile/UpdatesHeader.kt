/*
 * Lays out a 60dp-high header bar in a Box: a back button at the top start, the title centered,
 * and, when requested, a filter button at the top end. Icons come in as drawable resource ids and
 * taps are forwarded to the caller's lambdas.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.inter

/**
 * The filter button is hidden by default, yet onFilterIconClick must always be supplied because it
 * has no default value.
 */
@Composable
fun UpdatesHeader(
    isShowFilterOption: Boolean = false,
    modifier: Modifier = Modifier,
    headerText: String,
    iconBack: Int = R.drawable.ic_back_headerarrow,
    iconFilter: Int = R.drawable.ic_path,
    onBackIconClick: () -> Unit,
    onFilterIconClick: () -> Unit
) {
    // The caller's modifier is applied first; 60dp height minus 10dp vertical padding on each side
    // leaves 40dp for the children.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(vertical = 10.dp)
    ) {
        // Sits at the top start of the padded area, 5dp in from the edge.
        IconButton(
            onClick = { onBackIconClick() },
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 5.dp)
        ) {
            Icon(
                painter = painterResource(iconBack),
                contentDescription = "back"
            )
        }
        // --- Header title
        Text(
            text = headerText,
            modifier = androidx.compose.ui.Modifier.align(Alignment.Center),
            color = Color.black,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            fontFamily = inter
        )
        // --- Filter Icon
        if (isShowFilterOption)
            // Built only when isShowFilterOption is true; mirrors the back button at the top end
            // with 8dp end padding.
            IconButton(
                onClick = { onFilterIconClick() },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 8.dp)
            ) {
                Icon(
                    painter = painterResource(iconFilter),
                    contentDescription = "filter"
                )
            }
    }
}
