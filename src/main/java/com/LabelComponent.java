/*
 * A label whose text comes from the settings store; also serves as the main window's status bar.
 */
package com;

import javax.swing.JLabel;

public class LabelComponent extends JLabel {
  public LabelComponent() {
  }

  public LabelComponent(String key) {
    super(Context.settings.getText(key));
  }

  /** Shows the text the key names, or the text itself when it is no key. */
  public void setStatus(String keyOrText) {
    setText(Context.settings.getText(keyOrText));
  }
}
