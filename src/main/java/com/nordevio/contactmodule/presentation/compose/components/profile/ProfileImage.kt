/*
 * Shows an 80dp profile picture: the bundled contact avatar when the url is null, otherwise the
 * url loaded by Coil and cropped into a circle.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.domain.utils.errorLog

@Composable
fun ProfileImage(url: String?) {
    // Runs on every composition, so each recompose passes the url to errorLog again.
    errorLog("ProfileFragment", "ProfileImage: $url")
    // Only null picks this branch; an empty url still goes to Coil. Color.Unspecified leaves the
    // drawable untinted, keeping its own colors.
    if (url == null) {
        Icon(
            modifier = Modifier
                .padding(10.dp)
                .size(80.dp),
            painter = painterResource(R.drawable.ic_contact_avatar),
            contentDescription = "profile placeholder",
            tint = Color.Unspecified
        )
    } else {
        // Padding precedes size, giving an 80dp picture inside a 100dp footprint; the avatar
        // placeholder shows while the url loads.
        Image(
            modifier = Modifier
                .padding(10.dp)
                .size(80.dp)
                .clip(CircleShape),
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(url)
                    .placeholder(R.drawable.ic_contact_avatar)
                    .build()
            ),
            contentDescription = "Profile image",
            contentScale = ContentScale.Crop
        )
    }
}
