/*
 * The progress display of the list import wizard's run step.
 */
package com;

public class ProgressPanel extends ProgressBar {
  public void setFormattedMessage(String key, Object[] args) {
    setMessage(key, args);
  }

  /** Ends the run: the bar is filled and its button can no longer cancel. */
  public void stop() {
    setValue(getMaximum());
    button.setEnabled(false);
  }
}
