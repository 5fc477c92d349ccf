/*
 * Shows a popup whose header and description come from remote config, falling back to built-in
 * text when a key returns an empty string. The got-it text hands the link read from
 * banner_betaapp_link to OpenLinkClickListener, and the dismiss text uses SaveClickListener. Views
 * are fetched through a per-activity cache keyed by resource id.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.obmelin.setmore.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import base.BaseActivity
import listeners.OpenLinkClickListener
import config.RemoteConfigHolder
import listeners.SaveClickListener

import kotlin.jvm.internal.Ref

class RestrictingContainerUserActivity : BaseActivity() {
    private val viewCache = mutableMapOf<Int, View>()

    private fun <T : View> findCachedView(resId: Int): T? {
        return viewCache[resId] as? T ?: findViewById<T>(resId)?.also { viewCache[resId] = it }
    }
    lateinit var context: Context
    lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.restrict_user_from_container_popup)

        context = this
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        // The link is wrapped in a Ref.ObjectRef holder, and that holder, not the plain string, is
        // passed to OpenLinkClickListener.
        val bannerLink = Ref.ObjectRef<String>()
        bannerLink.element = remoteConfig.getString("banner_betaapp_link")

        val headerMsg = remoteConfig.getString("prompt_header_msg")
        val descMsg = remoteConfig.getString("prompt_desc_msg")

        // Each text falls back on its own: an empty header with a set description shows the
        // default header beside the remote description.
        val requiredHeader =
            if (headerMsg == "") "Early access, just for you" else headerMsg
        val requiredDesc =
            if (descMsg == "") "Tap ‘Get early access’ below, scroll to " +
                "‘Join the beta’ and select ‘Join’. Tap ‘Join’ in " +
                "the pop-up, update and relaunch your app to start beta testing"
            else descMsg

        findCachedView<TextView>(R.id.header_txt)!!.text = requiredHeader
        findCachedView<TextView>(R.id.desc_txt)!!.text = requiredDesc

        // The listener gets the holder filled just above, so the link is read before any click.
        findCachedView<TextView>(R.id.got_it)!!.setOnClickListener(
            OpenLinkClickListener(this, bannerLink, 5)
        )

        findCachedView<TextView>(R.id.dismiss_txt)!!.setOnClickListener(
            SaveClickListener(this, 23)
        )
    }
}
