/*
 * Groups three small device helpers: a check for whether this app is in the foreground, a
 * conversion from dp to pixels, and a lookup from the stored brand id to a project key name.
 */
package com.nordevio.chat_support_sdk.helper

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import com.nordevio.chat_support_sdk.ChatSupportPreferences
import java.util.HashMap

class CommonMobileHelper {

    /**
     * Returns true unless some process with foreground importance lists this app's package. A null
     * process list also gives true.
     */
    fun isAppOnBackground(context: Context): Boolean {

        var isInBackground = true
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses
        if (runningProcesses != null) {
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        }
        Logger.debug("MobileHelper", "" + isInBackground)
        return isInBackground
    }

    /**
     * Uses the system display density and truncates the result: 10 dp at a density of 2.625 is
     * 26.25, which becomes 26.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * The brand id is trimmed and then matched exactly with case: " Anytime " finds
     * CS_PROJECT_ID_11, "anytime" falls back to CS_PROJECT_ID_DEFAULT. A null brandID throws at
     * the !!.
     */
    fun getCSProjectID(context: Context): String {
        // The returned preferences are discarded; the call is made before brandID is read.
        SupportPreferenceHelper(context).getSharedPreference()
        val brandID = ChatSupportPreferences.brandID!!

        val brandNameMap = HashMap<String, String>()
        brandNameMap["5a6e67a6-8bfd-45f5-a774-3462cb0c4e4c"] = "CS_PROJECT_ID_1"
        brandNameMap["b2f8613c-0d56-40ae-a41d-55aceca62e86"] = "CS_PROJECT_ID_2"
        brandNameMap["a6f26167-e9af-45b3-b73c-f9a9f04658ec"] = "CS_PROJECT_ID_3"
        brandNameMap["c26495e9-f41e-4b8d-a442-22ab742563b7"] = "CS_PROJECT_ID_4"
        brandNameMap["fd335ead-dac3-4ce1-8908-badaae9c0aa0"] = "CS_PROJECT_ID_5"
        brandNameMap["014fc01c-2cfb-4a90-a15c-c70c07374cce"] = "CS_PROJECT_ID_6"
        brandNameMap["b80d69bd-c236-4aff-82d8-1675f087c8d7"] = "CS_PROJECT_ID_7"
        brandNameMap["12069e64-bd54-4ba9-97f7-249f62cc8178"] = "CS_PROJECT_ID_8"
        brandNameMap["0db91e28-1e09-4420-9390-faac4ab2c931"] = "CS_PROJECT_ID_9"
        brandNameMap["wellreceived"] = "CS_PROJECT_ID_10"
        brandNameMap["Anytime"] = "CS_PROJECT_ID_11"

        return if (brandNameMap.containsKey(brandID.trim()))
            brandNameMap[brandID.trim()]!!
        else
            "CS_PROJECT_ID_DEFAULT"
    }
}
