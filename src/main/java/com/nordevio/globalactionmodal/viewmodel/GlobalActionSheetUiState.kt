/*
 * Holds the ordered sheet entries and the sheet data they were built from. The defaults only seed
 * the flow until init replaces them.
 */
package com.nordevio.globalactionmodal.viewmodel

import com.nordevio.globalactionmodal.model.GlobalActionSheetData
import com.nordevio.globalactionmodal.model.GlobalActionSheetItem

data class GlobalActionSheetUiState(
    val items: List<GlobalActionSheetItem> = emptyList(),
    val actionSheetData: GlobalActionSheetData = GlobalActionSheetData(),
)
