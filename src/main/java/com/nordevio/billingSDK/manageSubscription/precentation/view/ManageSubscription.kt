package com.nordevio.billingSDK.manageSubscription.precentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.navArgs
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.BackgroundWhite as backgroundWhite
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.noHistoryTextSubTitle
import com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme.noHistoryTextTitle
import com.nordevio.billingSDK.restorePurchase.presentation.compose.components.headerLayout

class ManageSubscription : Fragment() {

    val args: ManageSubscriptionArgs by navArgs()
    var title = ""
    var subtitle = ""

    /**
     * The strings are resolved once, before the view exists. title and subtitle are plain vars,
     * not Compose state, so changing them after setContent does not recompose the texts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any source other than "MobilePurchase-iOS", compared ignoring case, gets the web
        // wording.
        if(args.source.equals("MobilePurchase-iOS", ignoreCase = true)) {
            title = getString(R.string.billing_manage_subscription_iOS_title)
            subtitle = getString(R.string.billing_manage_subscription_iOS_subTitle)
        } else {
            title = getString(R.string.billing_manage_subscription_web_title)
            subtitle = getString(R.string.billing_manage_subscription_web_subTitle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireActivity()).apply {
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundWhite),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 10.dp)
                            .background(backgroundWhite),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        headerLayout(title = getString(R.string.billing_manage_subscription)) {
                            // this@apply is the ComposeView. findNavController on a View looks up
                            // the view tree for the NavController hosting this fragment, so back
                            // from the header leaves this screen.
                            this@apply.findNavController().navigateUp()
                        }

                        // This fills the space under the header and centres the two texts in it,
                        // both vertically and horizontally.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = title,
                                style = noHistoryTextTitle
                            )

                            // The paddings add up: 37dp on each side plus an 8dp gap below the
                            // title.
                            Text(
                                text = subtitle,
                                modifier = Modifier
                                    .padding(horizontal = 37.dp)
                                    .padding(top = 8.dp),
                                textAlign = TextAlign.Center,
                                style = noHistoryTextSubTitle
                            )
                        }
                    }
                }
            }
        }
    }
}
