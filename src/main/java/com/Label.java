/*
 * The label of the list import wizard's pages.
 */
package com;

public class Label extends LabelComponent {
  public Label() {
  }

  /** The key's text without the place of the count that the page shows beside it. */
  public Label(String key) {
    super(key);
    setText(getText().replace("{0}", "").trim());
  }
}
