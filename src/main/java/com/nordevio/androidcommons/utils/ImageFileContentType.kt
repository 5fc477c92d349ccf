/*
 * Lists image type tokens, mixing the generic "image" with format names.
 */
package com.nordevio.androidcommons.utils

object ImageFileContentType : FileContentType {
    override fun typesIncluded(): List<String> {
        return listOf("image", "jpeg", "jpg", "png", "heic", "gif")
    }

}
