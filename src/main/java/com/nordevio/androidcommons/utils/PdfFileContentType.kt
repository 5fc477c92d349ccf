/*
 * Content type category whose only listed type token is "pdf".
 */
package com.nordevio.androidcommons.utils

object PdfFileContentType : FileContentType {
    override fun typesIncluded(): List<String> {
        return listOf("pdf")
    }
}
