/*
 * Renders a single cost entry field: a rounded, bordered card holding a caption, a currency prefix
 * and a text input, with the caption either above the input or laid over it. The caller owns the
 * text: each edit goes out through onTextChanged, and the field shows only what comes back as
 * contentText. Focus changes set a locally remembered border color and are also passed on to
 * onFocusChange. isLabelFloated switches between the two layouts, so the caller decides when the
 * caption moves.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.nordevio.schedulingcommons.components.theme.AccentColor
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

/**
 * currencySymbol defaults to "$" and the keyboard defaults to a numeric one; callers may pass
 * other KeyboardOptions.
 */
@Composable
fun CostInputLayout(
    headerText: String,
    currencySymbol: String = "$",
    contentText: String,
    isLabelFloated: Boolean = false,
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Number
    ),
) {
    // The border color is kept in remembered state so it survives recomposition; it starts grey
    // and only changes from the focus handler below.
    val borderColor: MutableState<Color> = remember {
        mutableStateOf(BorderGrey)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 52dp height must fit both the caption and the input row; the stroke reads
        // borderColor.value, so a focus change recomposes the card with the new color.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, borderColor.value),
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // In the non-floated layout the caption sits above the input in the smaller
                // subtitle style.
                if (!isLabelFloated) {
                    Text(
                        text = headerText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 14.dp, top = 6.dp, bottom = 1.dp),
                        style = interTypography.subtitle1
                    )
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth(), contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 14.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The currency symbol appears only in the non-floated layout, so when
                        // isLabelFloated is true the row holds just the text field.
                        if (!isLabelFloated) {
                            Text(
                                text = currencySymbol,
                                modifier = Modifier
                                    .padding(top = 1.dp, end = 2.dp, bottom = 6.dp),
                                style = interTypography.body1
                            )
                        }

                        // Each edit is passed on as typed, with no filtering here; the displayed
                        // value changes only when the caller updates contentText.
                        BasicTextField(
                            value = contentText,
                            onValueChange = { onTextChanged.invoke(it) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 1.dp, bottom = 6.dp)
                                .onFocusChanged {
                                    // The border turns AccentColor on focus and back to BorderGrey
                                    // on blur, and this happens before the caller's onFocusChange
                                    // runs.
                                    borderColor.value =
                                        if (it.isFocused) AccentColor else BorderGrey
                                    onFocusChange(it)
                                },

                            textStyle = interTypography.body1,
                            keyboardOptions = keyboardOptions
                        )
                    }

                    // In the floated layout the caption is drawn after the input row in the same
                    // Box, so it overlays that row, centered vertically at the start edge in body2
                    // style.
                    if (isLabelFloated) {
                        Text(
                            text = headerText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(
                                    Alignment.CenterStart
                                )
                                .padding(start = 14.dp),
                            style = interTypography.body2
                        )
                    }
                }
            }

        }
    }
}
