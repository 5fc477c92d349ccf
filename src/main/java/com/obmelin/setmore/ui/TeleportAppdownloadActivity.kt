/*
 * Screen shown when the external app has no launch intent: one button launches that app if it is
 * now installed and otherwise opens its store listing, another goes straight to the detail view,
 * and the close icon and back both end in ViewUtils.closeScreen.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.obmelin.setmore.R
import utils.ViewUtils
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.obmelin.setmore.viewhelper.LatoSemiBoldTextview

class TeleportAppdownloadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.teleport_app_download_layout)

        findViewById<LatoSemiBoldTextview>(R.id.download_teleport_app).setOnClickListener {
            // If no installed app handles the market URI, startActivity throws
            // ActivityNotFoundException; FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
            var launchIntent = this.packageManager.getLaunchIntentForPackage("com.nordevio.link")
            if (launchIntent == null) {
                launchIntent = Intent(Intent.ACTION_VIEW)
                launchIntent!!.data = Uri.parse("market://details?id=com.nordevio.link")
            }

            launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(launchIntent)
            finish()
        }

     findViewById<LatoRegularTextview>(R.id.app_already_install).setOnClickListener {
         val intent =  Intent(this,TeleportIntegrationDetailView::class.java)
         startActivity(intent)
         finish()
     }
      findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
          ViewUtils().closeScreen(this)
      }
    }

    /**
     * After closeScreen the key event still goes to super.onKeyDown, whose result is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
       if(keyCode == KeyEvent.KEYCODE_BACK)
       {
           ViewUtils().closeScreen(this)
       }
        return super.onKeyDown(keyCode, event)
    }
}
