/*
 * Static access to the settings store under the names the wizards use.
 */
package com;

public class AppContext {
  public static final Preferences preferences = Preferences.getInstance();
  public static final Messages messages = preferences;
}
