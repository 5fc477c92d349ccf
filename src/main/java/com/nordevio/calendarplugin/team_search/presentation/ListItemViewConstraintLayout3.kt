/*
 * Composes one contact row inside a MotionLayout scope. The row has a profile picture or name
 * circle, the contact's info text and a radio button, each tagged with a layout id that
 * constraints can refer to. Before emitting any children it writes the shared content tracker,
 * which the measure policy in ListItemViewConstraintLayout4 reads while measuring. The selected
 * state is kept in isSelectedDelegate: it is refreshed from the activity's selectedId on every
 * composition and set to true on click.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.InvalidationStrategy
import androidx.constraintlayout.compose.MotionLayoutScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.jdo.Contact

class ListItemViewConstraintLayout3(
    private val contentTracker: MutableState<Unit>,
    private val invalidationStrategy: InvalidationStrategy,
    private val compositionSource: Ref<CompositionSource>,
    private val contact: Contact,
    private val activity: TeamSearchActivity,
    private val contactSelected: (Contact) -> Unit,
    private val isSelectedDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: MotionLayoutScope) {
        with(scope) {
            with(contact) {
                with(this) {
                    with(invalidationStrategy) {
                        with(contentTracker) {
                            contentTracker.value = Unit
                            // The source becomes Content only when the strategy has no
                            // observed-state callback and the source is still Unknown; a source
                            // that is already set is left as it is.
                            if (invalidationStrategy.onObservedStateChange == null &&
                                compositionSource.value == CompositionSource.Unknown
                            ) {
                                compositionSource.value = CompositionSource.Content
                            }
                            // A blank URL, whether empty or whitespace only, skips image loading
                            // and draws the name circle. Otherwise the image is cropped to a
                            // circle, and the team contact icon shows while it loads and if
                            // loading fails.
                            if (profileURL.isBlank())
                                activity.TextNameCircle(Modifier.layoutId("profile_image"), this)
                            else
                                AsyncImage(
                                    model = ImageRequest.Builder(LocalContext.current)
                                        .data(profileURL)
                                        .transformations(CircleCropTransformation())
                                        .crossfade(true)
                                        .placeholder(R.drawable.ic_team_contact)
                                        .error(R.drawable.ic_team_contact)
                                        .build(),
                                    contentDescription = "Profile Image",
                                    modifier = Modifier
                                        .layoutId("profile_image")
                                )
                            activity.ShowContactInfoText(this)
                            // This is recomputed on every composition, so after a click the flag
                            // follows activity.selectedId again on the next pass.
                            isSelectedDelegate.value = (id == activity.selectedId)
                            // The click handler is remembered with the callback and the contact as
                            // keys, so it is rebuilt only when one of them changes. It reports the
                            // contact and marks this row selected at once, without waiting for the
                            // activity.
                            CommonRadioButton(
                                selected = isSelectedDelegate.value,
                                onClick = remember(contactSelected, contact) {
                                    { contactSelected(contact);isSelectedDelegate.value = true }
                                },
                                modifier = Modifier
                                    .layoutId("radio_btn"))
                        }
                    }
                }
            }
        }
    }
}
