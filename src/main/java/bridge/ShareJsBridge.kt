package bridge

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface

/**
 * The easy-share page's handle on the app ("AndroidShareHandler"): the text that the page hands
 * over goes to the system share sheet.
 */
class ShareJsBridge(private val context: Context) {

    @JavascriptInterface
    fun share(message: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
