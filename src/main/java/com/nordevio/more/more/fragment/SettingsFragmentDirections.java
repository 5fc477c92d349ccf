/*
 * Exposes SettingsFragment's openYourBrand navigation action as a NavDirections that carries only
 * the action id and no arguments.
 */
package com.nordevio.more.more.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.nordevio.more.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  public static NavDirections openYourBrand() {
    return new ActionOnlyNavDirections(R.id.openYourBrand);
  }
}
