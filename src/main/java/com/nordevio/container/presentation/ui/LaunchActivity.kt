/*
 * Opens MainActivity and finishes at once, so this activity does not stay on the back stack.
 */
package com.nordevio.container.presentation.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
