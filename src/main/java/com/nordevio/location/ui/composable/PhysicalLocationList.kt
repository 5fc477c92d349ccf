package com.nordevio.location.ui.composable

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import com.nordevio.location.data.places_jdo.Prediction

/**
 * One row a place: its name on the first line, where it is on the second. A tap hands the place
 * on.
 */
@Composable
fun PhysicalLocationList(
    predictions: List<Prediction>,
    onClick: (Prediction) -> Unit,
) {
    LazyColumn {
        items(predictions) { prediction ->
            PhysicalLocationItemLayout(
                firstLineInfo = prediction.structuredFormatting.mainText.ifEmpty { prediction.description },
                secondLineInfo = prediction.structuredFormatting.secondaryText,
                onClick = { onClick(prediction) }
            )
        }
    }
}
