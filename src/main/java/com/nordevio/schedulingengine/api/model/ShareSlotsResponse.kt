/*
 * Gson-mapped result of sharing slots: a URL and a selection prompt given as both plain and rich
 * text.
 */
package com.nordevio.schedulingengine.api.model

import com.google.gson.annotations.SerializedName

data class ShareSlotsResponse(
        @SerializedName("selection_prompt") val selectionPrompt: SelectionPrompt,
        @SerializedName("url") val url: String
) {
    data class SelectionPrompt(
            @SerializedName("plain_text") val plainText: String,
            @SerializedName("rich_text") val richText: String
    )
}
