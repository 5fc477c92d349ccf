package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.model.fieldInfo.FieldInfoUiModel

/**
 * Each custom field becomes one row only when a matching field name and a non-empty value both
 * exist. A null list renders nothing.
 */
@Composable
fun CustomFields(
    customFields: List<LinkedCustomField?>?,
    fieldInfos: List<FieldInfoUiModel>?,
    openBottomSheet:(String)->Unit
) {
    customFields?.forEach {
        // The first info whose id matches is used. If fieldInfos is null, no row can pass the
        // check below.
        val fieldInfo = fieldInfos?.firstOrNull { info-> it?.fieldInfoID == info.id }
        if (!fieldInfo?.name.isNullOrEmpty() && !it?.value.isNullOrEmpty()) {
            // These states are remembered by their position in the loop, not by the field, so they
            // belong to whichever entry lands at that position.
            var isExpanded by remember { mutableStateOf(false) }
            var hasVisualOverflow by remember { mutableStateOf(false) }

            // Weights 0.75 and 2.0 split the width left after the 12dp gap. The name gets
            // 0.75/2.75, about 27%.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // LEFT SIDE – NAME
                Text(
                    modifier = Modifier
                        .weight(0.75f)
                        .wrapContentHeight(
                            align = Alignment.Top
                        ),
                    text = fieldInfo?.name ?: "",
                    color = Color.grey500,
                    fontSize = 14.sp,
                    maxLines = Int.MAX_VALUE
                )
                // RIGHT SIDE – VALUE
                Column(
                    modifier = Modifier
                        .weight(2.0f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Collapsed text stops at 5 lines. Each layout pass records whether lines were
                    // cut, which drives the "More" link.
                    Text(
                        text = it?.value ?: "",
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (isExpanded) Int.MAX_VALUE else 5,
                        onTextLayout = remember {
                            { textLayoutResult: TextLayoutResult ->
                                hasVisualOverflow = textLayoutResult.hasVisualOverflow
                            }
                        }
                    )
                    // Clicking passes the full value to openBottomSheet.
                    if (hasVisualOverflow && !isExpanded) {
                        // "More" link shown while the value is truncated
                        Text(
                            text = stringResource(com.nordevio.contactmodule.unified.R.string.contact_common_more_text),
                            color = Color.blue500,
                            fontSize = 14.sp,
                            modifier = Modifier
                                .clickable(
                                    onClick = remember(it, openBottomSheet) {
                                        { openBottomSheet(it?.value ?: "") }
                                    }
                                )
                                .padding(top = 4.dp)
                        )
                    }
                }


            }
        }
    }
}
