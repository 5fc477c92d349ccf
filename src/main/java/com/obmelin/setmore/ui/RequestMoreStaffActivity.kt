/*
 * Shows a prompt with a request-now action, a not-now text and a close button, each wired in
 * onCreate to its own click handler, with views found through a small per-activity cache. The back
 * key plays ViewUtils' exit transition and finishes the activity itself.
 */
package com.obmelin.setmore.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.obmelin.setmore.R

import base.BaseActivity
import config.RemoteConfigHolder
import utils.ViewUtils
import listeners.CloseScreenClickListener

class RequestMoreStaffActivity : BaseActivity() {
    companion object {
        const val initialCount: Int = 0
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches each found view by resource id; lookups that return null are not cached.
     */
    private fun <T : View> findCachedView(resId: Int): T? {
        return viewCache[resId] as? T ?: findViewById<T>(resId)?.also { viewCache[resId] = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.request_more_staff_activity)
        val remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

        findCachedView<TextView>(R.id.request_now)!!.setOnClickListener(
            WorkHoursClickListener(this, 1)
        )

        findCachedView<TextView>(R.id.not_now)!!.setOnClickListener {
        }

        findCachedView<AppCompatImageView>(R.id.close_btn)!!.setOnClickListener(
            CloseScreenClickListener(this, 23)
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewUtils().playExitTransition(this)
            finish()
            // Returning true consumes the key so the default back handling does not run as well.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
