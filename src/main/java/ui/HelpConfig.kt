/*
 * Holds an optional support URL and phone number, plus flags for showing chat and feedback.
 */
package ui

data class HelpConfig(
  val supportURL: String?,
  val supportNumber: String?,
  val showSupportChat: Boolean,
  val showFeedback: Boolean,
)
