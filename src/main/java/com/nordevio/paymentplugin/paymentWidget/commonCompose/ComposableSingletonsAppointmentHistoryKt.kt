/*
 * Holds one shared composable lambda that adds a 140 dp spacer as a lazy list item; being a val in
 * an object, the same instance is reused wherever it is referenced.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Composable singletons for AppointmentHistory.kt */
@Suppress("PropertyName")
internal object `ComposableSingletons$AppointmentHistoryKt` {
    internal val `lambda$1408019928`: @Composable() LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(140.dp))
    }
}
