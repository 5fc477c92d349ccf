/*
 * Shows the login-restrictions preference screen and wires its two text items to click listeners
 * with fixed codes. The back key opens StartActivity and then closes this screen through
 * DialogHelper.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import base.BaseActivity
import com.obmelin.setmore.R
import dialogs.DialogHelper

class SetmoreHealthLoginRestrictionsActivity : BaseActivity() {
    var mViewCache= mutableMapOf<Int, View>()
    fun getCachedView(viewId: Int): View? {
        // Views are cached by id; a missing id returns null without being stored.
        return mViewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    companion object{
        const val DEFAULT_INDEX=0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preferences_login_restrictions)
        (getCachedView(R.id.work_hours_list_item) as TextView).setOnClickListener(WorkHoursClickListener(this,4))
        (getCachedView(R.id.setup_working_hours_text) as TextView).setOnClickListener(AdminAccessClickListener(this,2))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // StartActivity is launched before this screen closes, and the back event is consumed
            // so the default handling does not run.
            val startIntent = Intent(this@SetmoreHealthLoginRestrictionsActivity, StartActivity::class.java)
            startActivity(startIntent)
            DialogHelper().closeActivity(this@SetmoreHealthLoginRestrictionsActivity)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



}
