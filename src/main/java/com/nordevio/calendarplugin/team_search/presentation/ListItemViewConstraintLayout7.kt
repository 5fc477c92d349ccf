/*
 * A semantics lambda that stores the given measurer as the receiver's design info provider.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.DesignInfoProvider
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

class ListItemViewConstraintLayout7(
    private val measurer: Measurer2,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        with(receiver) {
            with(measurer) {
                // The as-cast fails with ClassCastException at runtime when the measurer is not a
                // DesignInfoProvider.
                receiver.designInfoProvider = measurer as DesignInfoProvider
            }
        }
    }
}
