/*
 * Declares the hook through which Hilt injects members into a TeamSearchActivity.
 */
package com.nordevio.calendarplugin.team_search.presentation;

public interface TeamSearchActivity_GeneratedInjector {
  void injectTeamSearchActivity(TeamSearchActivity teamSearchActivity);
}
