/*
 * Supplies the share-feedback analytics action name and maps the selected feedback tab to the
 * event label sent with it.
 */
package com.nordevio.feedbackmodule.common.firebase

object FeedbackFirebaseAnalyticsEventLabel {

    /**
     * The match is exact and case-sensitive; any other tab name falls back to the suggestion
     * label.
     */
    fun getSelectedTab(selectedTab: String) = when (selectedTab) {
        "Question" -> shareFeedbackQuestion
        "Suggestion" -> shareFeedbackSuggestion
        "Problem" -> shareFeedbackProblem
        else-> shareFeedbackSuggestion
    }

    const val shareFeedbackAction = "share_feedback"

    // event labels sent per selected feedback tab
    const val shareFeedbackQuestion = "shrfeedbk_question_send"
    const val shareFeedbackSuggestion = "shrfeedbk_suggestion_send"
    const val shareFeedbackProblem = "shrfeedbk_problem_send"

}
