/*
 * Compose Modifier extensions for swallowing taps, namespaced test tags and debounced clicks.
 */
package com.nordevio.androiddesignsystem.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag

/**
 * Attaches a click handler that does nothing, so taps on this element are claimed by it with no
 * action.
 */
fun Modifier.disableClicksOnContent(): Modifier = then(Modifier.clickable {
    // Do nothing
})

@Composable
fun Modifier.customTestTag(tag: String): Modifier {
    val context = LocalContext.current
    val packageName = context.packageName
    // Keyed on packageName and tag, so the block is rebuilt only when one of them changes. For
    // example, tag "back" in package com.example becomes "com.example:id/back".
    val customTestTagBlock = remember<SemanticsPropertyReceiver.() -> Unit>(packageName, tag) {
         {
             val content = packageName + ":id/" + tag
             this.testTag = content
         }
    }
    return this.semantics(properties = customTestTagBlock)
}
fun Modifier.debouncedClickable(
    debounceMillis: Long = 300L,
    interactionSource: MutableInteractionSource,
    indication: Indication? = null,
    enabled: Boolean = true,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = composed {
    // Kept in its own remember, so when a new onClick rebuilds onClickDebounced, the last click
    // time is kept.
    var lastClickTime = remember { mutableLongStateOf(0L) }
    val onClickDebounced = remember(debounceMillis, onClick) {
        {
            val currentTime = System.currentTimeMillis()
            // The comparison is strict. With the 300 ms default, clicks at 1000, 1200 and 1350 ms
            // run at 1000 and 1350, while 1200 is dropped, as is any click exactly 300 ms later.
            // The starting value of 0L lets the first click through.
            if (currentTime - lastClickTime.longValue > debounceMillis) {
                lastClickTime.longValue = currentTime
                onClick()
            }
        }
    }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        role = role,
        onClick = onClickDebounced
    )
}
