package com.obmelin.setmore.ui

import com.obmelin.setmore.util.LogCat

/** Writes the text to the debug log under the screens' tag. */
fun String.logIt() = LogCat.infoLog("setmore.ui", this)
