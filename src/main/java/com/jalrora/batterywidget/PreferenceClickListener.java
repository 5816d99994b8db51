/*
 * Forwards a preference click to the owning Preferences screen. It returns true, which tells the
 * framework the click was handled.
 */
package com.jalrora.batterywidget;

import android.preference.Preference;

class PreferenceClickListener
  implements Preference.OnPreferenceClickListener
{
  final Preferences owner;

  PreferenceClickListener(Preferences owner)
  {
    this.owner = owner;
  }

  public boolean onPreferenceClick(Preference paramPreference)
  {
    this.owner.handlePreferenceClick();
    return true;
  }
}
