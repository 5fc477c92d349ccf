/*
 * Embeds an Android NumberPicker, inflated from a layout, in Compose through AndroidView. The
 * factory builds and configures the view once, and update re-applies the bounds and the current
 * value on each recomposition. User changes reach the caller only through onValueChange, so the
 * caller must feed the new value back in.
 */
package com.nordevio.recurring_module.presentation.compose.components

import android.os.Build
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.viewinterop.AndroidView
import com.nordevio.recurring_module.R

@Composable
fun DatePicker(
    modifier: Modifier = Modifier,
    label: List<String>,
    value: Int,
    onValueChange: (Int) -> Unit,
    color: Color = MaterialTheme.colors.primary,
    list: List<Int>,
    style: TextStyle = LocalTextStyle.current,
    dividerPadding: Int = 15,
    dividerThickness: Int = 55,
    textSize: Float = 15f,
    displayRangeAsValues: Boolean = false
) {
    // Only the first and last list entries become the bounds: [1, 5, 3] yields the range 1 to 3,
    // and an empty list makes first() throw. With displayRangeAsValues, label supplies the text
    // shown for each value in that range.
    AndroidView(
        factory = { context ->
            val numberPicker =
                LayoutInflater.from(context).inflate(R.layout.custom_numberpicker, null)
                    .findViewById<NumberPicker>(R.id.numPicker)
            numberPicker.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            numberPicker.minValue = list.first()
            numberPicker.maxValue = list.last()
            numberPicker.value = value

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // setTextSize exists only from API 29, so older devices keep the layout's size;
                // the value is in pixels.
                numberPicker.setTextSize(textSize)
            }
            if (displayRangeAsValues)
                numberPicker.displayedValues = label.toTypedArray()

            numberPicker.setOnValueChangedListener { picker, oldVal, newVal ->
                onValueChange(picker.value)
            }

            numberPicker.setDividerPadding(dividerPadding)
            numberPicker
        },
        modifier = modifier.wrapContentSize(),
        update = {
            it.minValue = list.first()
            it.maxValue = list.last()
            it.value = value
        }
    )
}
