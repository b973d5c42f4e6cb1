/*
 * A radio button labelled from the settings store (or with the given name).
 */
package com;

import javax.swing.JRadioButton;

public class RadioOption extends JRadioButton {
  public RadioOption(String key, boolean selected) {
    super(Context.settings.getText(key), selected);
  }
}
