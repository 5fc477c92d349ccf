/*
 * Builds the in-app deep link that opens the global action modal, serializing the sheet data to
 * JSON for the view model to decode.
 */
package com.nordevio.globalactionmodal.util

import android.net.Uri
import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object GlobalActionDeeplink {
    private const val DOMAIN = "android-app://anywhere.globalactionmodal"
    private const val GLOBAL_ACTION_MODAL = "$DOMAIN/globalActionModalFragment"

    fun getGlobalActionModalUri(data: GlobalActionSheetData): Uri {
        val encodedJson = Json.encodeToString(data)
        // Uri.encode escapes the JSON's quotes and braces so the whole object travels as the
        // single sheetDataJson query value.
        return Uri.parse("$GLOBAL_ACTION_MODAL?sheetDataJson=${Uri.encode(encodedJson)}")
    }
}
