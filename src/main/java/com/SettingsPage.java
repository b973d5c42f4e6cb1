/*
 * A page of the preferences dialog: it knows its owner and the settings store, and saves
 * its fields into the store.
 */
package com;

import java.awt.Component;
import javax.swing.JPanel;

public abstract class SettingsPage extends JPanel {
  protected final Component owner;
  protected final Preferences prefs = Preferences.getInstance();

  public SettingsPage(Context owner) {
    this.owner = (Component) owner;
  }

  public abstract boolean save();
}
