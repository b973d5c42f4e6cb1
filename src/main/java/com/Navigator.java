/*
 * The order of a wizard's steps: which step follows which, and the way back through the steps
 * shown.
 */
package com;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class Navigator {
  private final Map<String, String> next = new HashMap<>();
  private final Stack<String> history = new Stack<>();
  private final ImagePanel panel;

  public Navigator(ImagePanel panel) {
    this.panel = panel;
  }

  /** Names the step that follows; "" makes the step the last one. */
  public void setNext(String step, String nextStep) {
    next.put(step, nextStep);
  }

  public String getNext(String step) {
    String id = next.get(step);
    return id == null ? "" : id;
  }

  public Stack<String> getHistory() {
    return history;
  }

  public void setButtonsEnabled(boolean enabled) {
    if (panel != null)
      panel.setButtonsEnabled(enabled);
  }

  /** Forgets the way back. */
  public void reset() {
    history.clear();
  }
}
