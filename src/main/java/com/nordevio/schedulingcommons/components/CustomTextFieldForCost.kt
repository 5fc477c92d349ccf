/*
 * Renders a labeled, rounded outlined text field for a cost amount that shows a prefix before
 * non-empty content but reports the text to the caller without it. The caller owns the value:
 * contentText comes in, edits go out through onTextChanged with the prefix removed, and the field
 * changes only once the caller passes the updated string back. Focus changes are forwarded
 * unchanged through onFocusChange.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.schedulingcommons.components.theme.Grey800
import com.nordevio.schedulingcommons.components.theme.inter

/**
 * The field is disabled unless isEnabled is passed as true, and the keyboard defaults to a number
 * layout.
 */
@Composable
fun CustomTextFieldForCost(
    headerText: String,
    prefix:String = "$",
    contentText: String,
    isEnabled: Boolean = false,
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    options: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number
    )
) {
    // The prefix is only shown once there is content
    val tempString=if(contentText.isNotEmpty()){
        prefix+contentText
    }else{
        contentText
    }
    Column(
        modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The TextFieldValue is rebuilt on every recomposition with the selection collapsed at the
        // end, so the cursor moves to the end after each edit. onValueChange removes every
        // occurrence of prefix: with prefix "$" and content "12", the field shows "$12", typing
        // "3" gives "$123", and the callback receives "123". Erasing all the text sends an empty
        // string, which hides the prefix again.
        OutlinedTextField(
            value = TextFieldValue(tempString, TextRange(tempString.length)),
            onValueChange = {
                onTextChanged(it.text.replace(prefix,""))
            },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onFocusChanged {onFocusChange(it)},
            enabled = isEnabled,
            readOnly = false,
            textStyle = TextStyle(
                color = Grey800,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                fontFamily = inter,
                textDirection = TextDirection.Ltr
            ),
            label = { Text(headerText) },
            keyboardOptions = options,
            singleLine = false,
            maxLines = 1,
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = Color.blue500,
                focusedBorderColor = Color.blue500,
                unfocusedBorderColor = Color.grey300,
                focusedLabelColor = Color.blue500,
                unfocusedLabelColor = Color.grey600
            )
        )
    }
}
