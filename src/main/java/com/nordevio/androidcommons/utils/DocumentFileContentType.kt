/*
 * Lists the subtype names that belong to the document category of FileContentType.
 */
package com.nordevio.androidcommons.utils

object DocumentFileContentType : FileContentType{
    override fun typesIncluded(): List<String> {
        return listOf("doc", "docx", "text", "msword")
    }
}
