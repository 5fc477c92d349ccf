/*
 * Lists spreadsheet type tokens, mixing extensions such as xlsx and csv with MIME subtype names
 * like vnd.ms-excel.
 */
package com.nordevio.androidcommons.utils

object SheetFileContentType : FileContentType {
    override fun typesIncluded(): List<String> {
        return listOf(
            "xlsx",
            "xls",
            "vnd.ms-excel",
            "vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "vnd.ms-excel",
            "xlsm",
            "csv"
        )
    }
}
