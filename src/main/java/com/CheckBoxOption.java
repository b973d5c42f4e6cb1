/*
 * A check box labelled from the settings store, set from a flag or from a given value.
 */
package com;

import javax.swing.JCheckBox;

public class CheckBoxOption extends JCheckBox {
  public CheckBoxOption(String key, String flagKey) {
    this(key, Context.settings.getBoolean(flagKey));
  }

  public CheckBoxOption(String key, boolean selected) {
    super(Context.settings.getText(key), selected);
  }
}
