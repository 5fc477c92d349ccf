/*
 * Builds a preview that stacks six ProfileCircle calls at the top-left of a full-screen column.
 * The names cover extra spaces, a word that starts with a digit, a single word, an empty name and
 * symbols, and two calls change the circle and font size. Every url is empty, so only the initials
 * path is shown and no image is loaded.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androidcommons.compose.components.ProfileCircleCompose.ProfileCircle

@Preview(showBackground = true)
@Composable
internal fun ProfileCircleListPreview() {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This call and the next differ only in the digit before the surname, which shows how
        // Helper's initials treat a word that starts with a number.
        ProfileCircle(
            contactName = " Alex   3rivera",
            url = "")
        ProfileCircle(
            contactName = " Alex  rivera",
            url = "")
        ProfileCircle(
            contactName = "Alex",
            url = "")
        // Whether this circle shows anything depends on the initial Helper derives from an empty
        // name; a blank result leaves an empty 36dp gap.
        ProfileCircle(
            contactName = "",
            url = "")
        ProfileCircle(
            size = 56.dp,
            fontSize = 26.sp,
            contactName = "@Ab %fG",
            url = ""
        )
        ProfileCircle(
            size = 20.dp,
            fontSize = 9.sp,
            contactName = "Ab %",
            url = ""
        )
    }
}
