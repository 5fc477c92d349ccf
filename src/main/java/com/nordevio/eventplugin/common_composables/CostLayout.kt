/*
 * Renders a labelled cost entry: a header above an optional currency symbol and a single-line
 * numeric text field. The field holds no text state of its own. Each edit is filtered and, if
 * accepted, passed to onTextChanged, so the caller must pass the new value back as contentText.
 * Focus changes on the field recolour the header and are forwarded to onFocusChange. Tapping the
 * header moves focus into the field through the shared focusRequester.
 */
package com.nordevio.eventplugin.common_composables

import android.text.TextUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun CostLayout(
 headerText :String,
 currency:String="$",
 showCurrency:Boolean,
 contentText:String,
 testTag:String="cost",
 onTextChanged:(String)->Unit,
 onFocusChange:(FocusState)->Unit,
 focusRequester: FocusRequester,
 isIntegerOnly:Boolean=false
){
    // Must match the whole string: digits with at most one dot, so "", "12.", and "3.5" pass but
    // "1.2.3" fails.
    val decimalMatch = remember { Regex("[0-9]*\\.?[0-9]*") }
    // Header colour starts as secondary (unfocused) and is changed only by the field's focus
    // listener below.
    var textColor by remember {
     mutableStateOf(
      Theme.color.text.secondary
     )
    }
    val textStyle=Theme.typography.text.t14.regular.copy(
     color = Theme.color.text.primary
    )
    Column(
     modifier= Modifier
      .fillMaxWidth(0.5f)
      .padding(
       start = 60.dp,
       top = 8.dp, bottom = 8.dp
      ),
     verticalArrangement= Arrangement.Center,
     horizontalAlignment =Alignment.Start
    ){
        // The click works only because the same focusRequester is attached to the BasicTextField
        // below.
        Text(
         text=headerText,
         modifier = Modifier
          .clickable(
           onClick = {focusRequester.requestFocus()})
          .focusable(),
         color = textColor,
         textAlign = TextAlign.Start,
         style= Theme.typography.text.t12.regular
        )
        Row(
         verticalAlignment = Alignment.CenterVertically,
         horizontalArrangement = Arrangement.Start
        ) {
         if(showCurrency)
          Text(
           text=currency,
           style=textStyle
          )
         Box(
          Modifier.fillMaxWidth(0.9f),
          contentAlignment = Alignment.TopStart
         ){
          BasicTextField(value = contentText, onValueChange = {
           if(it.length<10) {
            if(isIntegerOnly){
             when {
              it.isEmpty() -> onTextChanged(it)
              // A rejected edit calls nothing, so the field keeps showing the last contentText.
              TextUtils.isDigitsOnly(it) -> onTextChanged(it)
              else->{}
             }
            }else{
             when {
              // A leading dot strips every dot, not just the first, and skips the regex check:
              // ".5" becomes "5" and ".5.3" becomes "53".
              it.startsWith(".") -> {
               onTextChanged(it.replace(".", ""))
              }
              decimalMatch.matches(it) -> onTextChanged(it)
              else -> {}
             }
            }
           }
          },
           modifier = Modifier
            .customTestTag(testTag)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
             textColor = if (focusState.isFocused)
              Theme.color.text.primary
             else
              Theme.color.text.secondary
             // Called after the recolouring, on every focus event, including the loss of focus.
             onFocusChange(focusState)
            },
           textStyle=textStyle,
           keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
           singleLine = true,
           readOnly = false
          )
         }
        }
    }
}
