/*
 * Activity that only sets its content view to the working-hours layout; any further behaviour
 * lives inside that layout.
 */
package com.nordevio.workinghours_module.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordevio.workinghours_module.R

class WorkingHoursActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_working_hours)
    }
}
