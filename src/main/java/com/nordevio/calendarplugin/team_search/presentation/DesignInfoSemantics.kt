/*
 * Semantics block that publishes a ConstraintLayout measurer as the node's design info provider,
 * so tooling can read layout design information.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(private val measurer:Measurer2) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(
        receiver: SemanticsPropertyReceiver
    ) {
        receiver.designInfoProvider = measurer
    }
}
