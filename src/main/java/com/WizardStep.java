/*
 * One page of a wizard. The flags say which of the wizard's buttons the page allows; the
 * callbacks are run by the ImagePanel as the user moves through the pages.
 */
package com;

import java.awt.BorderLayout;
import javax.swing.JPanel;

public class WizardStep extends JPanel {
  protected boolean nextEnabled = true;
  protected boolean backEnabled = true;
  protected boolean finishEnabled;
  protected ImagePanel wizardPanel;
  protected final String title;
  protected final String message;

  public WizardStep(String title, String message) {
    super(new BorderLayout());
    this.title = title;
    this.message = message;
  }

  public Parameters getParameters() {
    return wizardPanel.getParameters();
  }

  public Parameters getStore() {
    return getParameters();
  }

  public void onShow() {
  }

  public void onEnter() {
  }

  /** hit is true when the user moves forward. */
  public boolean canLeave(boolean hit) {
    return true;
  }

  public boolean saveFields(boolean deleteFlag) {
    return true;
  }

  public boolean finish() {
    return true;
  }

  /** Asks the wizard whether it may close. */
  public boolean confirmClose() {
    return wizardPanel.dialog.confirmClose();
  }
}
