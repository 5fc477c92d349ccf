/* Stand-in (see com.microsoft.clarity.Clarity). */
package com.microsoft.clarity.models

enum class LogLevel { None }
