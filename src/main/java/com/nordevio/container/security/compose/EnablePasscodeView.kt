package com.nordevio.container.security.compose

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.container.compose.headerButtonTextStyle
import com.nordevio.container.compose.lightSmallText
import com.nordevio.container.compose.PrimaryGrey200
import com.nordevio.container.compose.secondLineInfo
import com.nordevio.container.compose.titleStyle
import com.example.scheduling.R

/**
 * Stateless: every composition builds the same layout, and the only side effect is the intent
 * started from the button's click handler, which runs on tap, not during composition.
 */
@Composable
fun enablePassCodeView(context: Context) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Arrangement.Center vertically centres the logo, texts and button as one group; children
        // that call align(CenterHorizontally) override the Start alignment one by one, while the
        // button fills the width instead.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(start = 42.dp, end = 42.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start){
            // A 95dp square with a 2dp grey border rounded at 24dp, centred horizontally; the icon
            // inside sets its own size.
            Box(
                modifier = Modifier
                    .width(95.dp)
                    .height(95.dp)
                    .align(Alignment.CenterHorizontally)
                    .border(2.dp, PrimaryGrey200, RoundedCornerShape(24.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // A tint of Color.Unspecified keeps the drawable's own colours instead of
                // recolouring it with the content colour.
                Icon(
                    painter = painterResource(id = R.drawable.ic_brand_logo_square),
                    contentDescription = "Header Leading Icon",
                    modifier = Modifier.size(96.dp),
                    tint = Color.Unspecified,
                )
            }
            Spacer(Modifier.height(24.dp))
            Text(
                text = context.getString(com.nordevio.container.R.string.contanier_enable_password_view_no_passcode_enabled_for_device),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                textAlign =  TextAlign.Center,
                fontSize = 32.sp,
                style = titleStyle
            )

            Spacer(Modifier.height(12.dp))

            // A width of 260dp minus 20dp of padding on each side leaves 220dp for the text, so it
            // wraps into a narrow centred block.
            Text(
                text = context.getString(com.nordevio.container.R.string.container_sync_screen_enhance_security),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(260.dp)
                    .padding(start = 20.dp, end = 20.dp),
                textAlign =  TextAlign.Center,
                fontSize = 20.sp,
                style = secondLineInfo
            )
            Spacer(Modifier.height(24.dp))
            TextButton(
                onClick = { context.startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)) },
                colors = (ButtonDefaults.buttonColors(
                    backgroundColor = Theme.color.background.accent
                )),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                shape = RoundedCornerShape(24.dp)
            ) {
                Text(
                    text = context.getString(com.nordevio.container.R.string.container_enable_password_view_enable_passcode),
                    style = headerButtonTextStyle,
                )
            }
        }
        // Sits 16dp above the bottom of the outer Box; because it is drawn after the Column, it
        // overlaps the Column's area if the centred content grows that far.
        Text(
            text = context.getString(com.nordevio.container.R.string.contanier_copyright_title),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .width(260.dp)
                .padding( bottom = 16.dp),
            fontSize = 20.sp,
            style = lightSmallText
        )

    }
}
@Preview(showBackground = true)
@Composable
fun preivewView() {
    // Passing the composition's context lets the getString lookups resolve against the preview's
    // resources.
    val context = LocalContext.current
    enablePassCodeView(context)
}
