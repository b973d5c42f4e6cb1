/*
 * The label of the list import wizard's pages.
 */
package com;

public class Label extends LabelComponent {
  public Label() {
  }

  public Label(String key) {
    super(key);
  }
}
