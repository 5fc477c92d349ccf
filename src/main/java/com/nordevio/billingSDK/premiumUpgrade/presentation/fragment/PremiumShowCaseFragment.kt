/*
 * Shows one showcase page of a banner image, a centred title and a description, with all three
 * taken from the resource ids of a ShowcaseScreen. newInstance stores the screen in the fragment's
 * arguments, and onCreateView reads it back and hosts the Compose layout in a ComposeView. The
 * fragment therefore has to be created through newInstance; without that argument it produces no
 * view at all.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.billingSDK.premiumUpgrade.presentation.model.ShowcaseScreen

/**
 * Bundle key that newInstance writes and onCreateView reads, so both sides must keep using this
 * same key.
 */
private const val SCREEN_TYPE = "ScreenType"

class PremiumShowCaseFragment : Fragment() {

    companion object {
        /**
         * Putting the screen in arguments, not in a field, means the framework restores it when it
         * recreates the fragment.
         */
        fun newInstance(screenType: ShowcaseScreen): PremiumShowCaseFragment {
            val fragment = PremiumShowCaseFragment()
            val bundle = Bundle()
            bundle.putSerializable(SCREEN_TYPE, screenType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When arguments are missing or hold some other type, the safe cast gives null and the
        // fragment shows no view.
        val screen = arguments?.getSerializable(SCREEN_TYPE) as? ShowcaseScreen
            ?: return null
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            // The screen is captured once here, and the layout uses only its three resource ids.
            setContent {
                PremiumShowCaseView(screen)
            }
        }
    }

    /**
     * Lays the page out top-down and horizontally centred: a full-width cropped banner, a
     * full-width title 20dp below it, then the description inset 40dp on each side.
     */
    @Composable
    private fun PremiumShowCaseView(screen: ShowcaseScreen) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = screen.imageRes),
                contentDescription = "Banner image",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            Text(
                text = stringResource(id = screen.titleRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                color = Theme.color.text.primary,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t16.strong
            )
            // Because of minLines = 2, the description keeps at least two lines of height even
            // when its text fits on one line.
            Text(
                text = stringResource(id = screen.descriptionRes),
                modifier = Modifier
                    .wrapContentHeight(align = Alignment.CenterVertically)
                    .padding(start = 40.dp, top = 10.dp, end = 40.dp),
                color = Theme.color.text.secondary,
                textAlign = TextAlign.Center,
                minLines = 2,
                style = Theme.typography.text.t12.regular
            )
        }
    }
}
