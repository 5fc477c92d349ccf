/*
 * Hosts the recurring custom options screen by inflating the fragment_recurring_custom_main layout
 * when the activity is created.
 */
package com.obmelin.setmore.customevent.custom_recurring

import base.BaseActivity
import android.os.Bundle
import com.obmelin.setmore.R

class RecurringCustomOptionsActivity : BaseActivity() {

    /** Called when the activity is first created.  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_recurring_custom_main)
    }
}
