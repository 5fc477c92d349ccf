/*
 * Hosts the feedback screen. It inflates the layout and adds a FeedbackFragment into the container
 * only on first creation. Then it copies four intent extras into FeedbackPreferences for other
 * code to read.
 */
package com.nordevio.feedbackmodule.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordevio.feedbackmodule.R
import com.nordevio.feedbackmodule.fragment.FeedbackFragment
import com.nordevio.feedbackmodule.sdk.FeedbackPreferences

class FeedbackActivity :  AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // This is skipped on recreation because the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.feedback_container, FeedbackFragment())
                .commit()
        }
        // These assignments run on every onCreate, including recreation, and a missing extra sets
        // the matching preference to null.
        FeedbackPreferences.departmentId = intent.getStringExtra("DEPARTMENT_ID")
        FeedbackPreferences.departmentType = intent.getStringExtra("DEPARTMENT_TYPE")
        FeedbackPreferences.type = intent.getStringExtra("TYPE")
        FeedbackPreferences.brandName = intent.getStringExtra("BRAND_NAME")
    }
}
