/*
 * Wraps an inflated layout with two NumberPickers in a Compose AndroidView for picking an hour
 * (0–23) and a minute in five-minute steps. A remembered TimepickerTime, seeded from initialTime,
 * is changed by the picker listeners and passed to the latest onTimeChange. The update block
 * writes that state back into the pickers. Both pickers refuse a change that would give 00:00, and
 * visible only shows or hides the header title.
 */
package com.nordevio.androiddesignsystem.components.composables

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.children
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

@Composable
fun TimePickerComposable(initialTime: TimepickerTime, visible: Boolean = true, onTimeChange: (TimepickerTime) -> Unit) {
    // Estado mutable
    val state = remember { mutableStateOf(initialTime) }
    // The listeners are built once in the factory, so they read this holder to call whichever
    // onTimeChange the latest composition passed.
    val currentOnTimeChange = rememberUpdatedState(onTimeChange)

    val modifier = Modifier.customTestTag("time_picker")

    val factory =
        remember(visible, onTimeChange) {
            { context: Context ->
                val view = LayoutInflater.from(context).inflate(R.layout.time_picker, null, false)

                val hourPicker = view.findViewById<NumberPicker>(R.id.hourPicker)
                val minutePicker = view.findViewById<NumberPicker>(R.id.minPicker)
                val headerTitle = view.findViewById<TextView>(R.id.header_title)

                disableEditText(hourPicker)
                disableEditText(minutePicker)

                headerTitle.visibility = if (visible) View.VISIBLE else View.GONE
                headerTitle.setTextColor(Theme.color.text.primary.toArgb())

                hourPicker.minValue = 0
                hourPicker.maxValue = 23
                hourPicker.value = state.value.hour

                // Twelve labels from "0" to "55"; the picker's value is an index into this array,
                // not a minute count.
                val minutes = (0..59 step 5).map { it.toString() }.toTypedArray()
                minutePicker.displayedValues = minutes
                minutePicker.minValue = 0
                minutePicker.maxValue = minutes.size - 1
                // Integer division turns a minute into an index: 37 becomes 7, so the picker shows
                // 35.
                minutePicker.value = state.value.minute / 5

                // If the hour would become 0 while the minute is 0, the picker snaps back to the
                // stored hour and no callback fires; at 01:00, scrolling to hour 0 returns to 1.
                hourPicker.setOnValueChangedListener { _, _, newValue ->
                    if (newValue == 0 && state.value.minute == 0) {
                        hourPicker.value = state.value.hour
                    } else {
                        state.value = state.value.copy(hour = newValue)
                        currentOnTimeChange.value(state.value)
                    }
                }

                // The minute picker keeps the same 00:00 guard: index 0 is refused while the
                // stored hour is 0, and the previous index is restored.
                minutePicker.setOnValueChangedListener { _, _, newValue ->
                    if (newValue == 0 && state.value.hour == 0) {
                        minutePicker.value = state.value.minute / 5
                    } else {
                        // The label array turns the index into minutes: index 3 reads "15" and
                        // stores 15.
                        state.value = state.value.copy(minute = minutes[newValue].toInt())
                        currentOnTimeChange.value(state.value)
                    }
                }

                view
            }
        }

    // Runs after recomposition to re-apply the header visibility and push the stored time back
    // into both pickers.
    val update =
        remember(visible) {
            { view: View ->
                val hourPicker = view.findViewById<NumberPicker>(R.id.hourPicker)
                val minutePicker = view.findViewById<NumberPicker>(R.id.minPicker)
                view.findViewById<TextView>(R.id.header_title).visibility = if (visible) View.VISIBLE else View.GONE

                hourPicker.value = state.value.hour
                minutePicker.value = state.value.minute / 5
            }
        }

    AndroidView(
        factory = factory,
        modifier = modifier,
        update = update
    )
}

/**
 * Makes the inner text field of each picker non-editable, so its value changes only by scrolling.
 */
private fun disableEditText(numberPicker: NumberPicker) {
    numberPicker.children.filterIsInstance<EditText>().forEach {
        it.inputType = InputType.TYPE_NULL // Deshabilitar la interacción manual
        it.isFocusable = false           // Quitar el foco
        it.isCursorVisible = false       // Ocultar el cursor
        it.keyListener = null            // Eliminar el listener de teclado
    }
}
