/*
 * A Result written as work() and finish(), tied to the wizard step it runs for.
 */
package com;

public class Task extends Result {
  protected WizardStep step;

  public Object work() {
    return null;
  }

  public void finish() {
  }

  public Object compute() {
    return work();
  }

  public void done() {
    finish();
  }

  public void setStep(WizardStep step) {
    this.step = step;
  }
}
