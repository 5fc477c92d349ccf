/*
 * Hosts the integration screen by inflating its layout and placing an IntegrationListFragment in
 * the container.
 */
package com.nordevio.integration_module.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.nordevio.integration_module.R
import com.nordevio.integration_module.domain.ui.IntegrationListFragment

class IntegrationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_integration)
        // The fragment is added only on a fresh start, so it does not stack on the one the
        // fragment manager restores after recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.integration_container, IntegrationListFragment()).commit()
        }
    }
}
