/*
 * A progress bar with its message above and a cancel button beside it.
 */
package com;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressBar extends JPanel {
  protected final JProgressBar bar = new JProgressBar();
  protected final LabelComponent message = new LabelComponent();
  protected final BrowseButton button = new BrowseButton("rw.msg.cancel");

  public ProgressBar() {
    // The message sits above the bar, and the cancel button is at its right.
    super(new BorderLayout(5, 5));
    add(message, BorderLayout.NORTH);
    add(bar, BorderLayout.CENTER);
    add(button, BorderLayout.EAST);
  }

  public void setMessage(String key) {
    // Either a settings key or plain text can be given.
    message.setStatus(key);
  }

  public void setMessage(String key, Object[] args) {
    // The text is run through MessageFormat, so "{0} of {1}" with 3 and 10 shows "3 of 10".
    message.setText(Context.settings.getText(key, args));
  }

  public void setValue(int value) {
    // The bar's model holds the value between its minimum and maximum.
    bar.setValue(value);
  }

  public int getMaximum() {
    return bar.getMaximum();
  }

  public void setMaximum(int maximum) {
    bar.setMaximum(maximum);
  }

  public BrowseButton getButton() {
    // Callers attach their own cancel action to this button.
    return button;
  }
}
