/*
 * Subclasses FileProvider unchanged, so this module has its own provider class.
 */
package com.nordevio.schedulingcommons

import androidx.core.content.FileProvider

class SchedulingFileProvider: FileProvider()
