/*
 * Shows a modal bottom sheet where the user picks one of two working-hour types, WEEKDAYS or
 * CUSTOM, and confirms the pick. The pick lives in local Compose state seeded from
 * currentWorkingHourType. Tapping a row only changes that state, and the save button passes the
 * current value to onDoneClick. The caller opens and hides the sheet through the
 * ModalBottomSheetState it passes in.
 */
package com.nordevio.workinghours_module.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.utils.CommonTestTags
import com.nordevio.workinghours_module.enums.WorkingHourType
import com.nordevio.workinghours_module.enums.toTranslatedValue

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetDialog(
    state: ModalBottomSheetState,
    title: String,
    onDoneClick: (String) -> Unit,
    currentWorkingHourType: String
) {
    // The context is needed only to turn the raw type values into translated row labels.
    val context = LocalContext.current
    // The remember call has no key, so a new currentWorkingHourType does not reset a pick while
    // this stays composed. A value that matches neither type leaves both rows unselected until one
    // is tapped.
    var selectedType by remember { mutableStateOf(currentWorkingHourType) }
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = Theme.color.text.primary,
                    style = Theme.typography.text.t16.strong
                )

                // Each row compares selectedType with the raw enum value, not the translated
                // label. Its test tag also comes from the raw value, so changing the language does
                // not change the tags.
                CenteredTextLayout(
                    WorkingHourType.WEEKDAYS.value.toTranslatedValue(context),
                    CommonTestTags.normalizeToTestTag(WorkingHourType.WEEKDAYS.value),
                    { selectedType = WorkingHourType.WEEKDAYS.value },
                    selectedType == WorkingHourType.WEEKDAYS.value
                )

                CenteredTextLayout(
                    WorkingHourType.CUSTOM.value.toTranslatedValue(context),
                    CommonTestTags.normalizeToTestTag(WorkingHourType.CUSTOM.value),
                    { selectedType = WorkingHourType.CUSTOM.value },
                    selectedType == WorkingHourType.CUSTOM.value
                )

                // onDoneClick receives the raw type string, and the sheet does not close itself
                // here.
                CommonTextButton(
                    modifier = Modifier.fillMaxWidth(),
                    buttonText = "save",
                    tag = "done",
                    contentPadding = PaddingValues(8.dp),
                    textStyle = Theme.typography.text.t14.strong,
                    onClick = { onDoneClick.invoke(selectedType) }
                )
            }

        },
        sheetState = state,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = Theme.color.background.canvas,
        content = {}
    )
}
