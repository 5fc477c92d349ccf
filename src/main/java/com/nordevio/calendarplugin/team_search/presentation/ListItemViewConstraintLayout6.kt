/*
 * Composes the same contact row as ListItemViewConstraintLayout3 but without a motion scope or
 * content tracking. The row has a profile image or name circle, the info text and a radio button,
 * each tagged with a layout id that the constraint set can refer to. The selection flag comes from
 * the activity on each composition and is set locally on click.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.nordevio.androiddesignsystem.components.composables.CommonRadioButton
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.common.jdo.Contact

class ListItemViewConstraintLayout6(
    private val contact: Contact,
    private val activity: TeamSearchActivity,
    private val contactSelected: (Contact) -> Unit,
    private val isSelectedDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        with(contact) {
            with(this) {
                // A blank URL, including one that is whitespace only, falls back to the name
                // circle. A loaded image is cropped to a circle, with the contact icon as both
                // placeholder and error image.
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
                // This overwrites any earlier local value, so the activity's selectedId decides
                // the shown state on each pass.
                isSelectedDelegate.value = (id == activity.selectedId)
                // remember, keyed on the callback and the contact, keeps the same click lambda
                // across recompositions of this row.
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
