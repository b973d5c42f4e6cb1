/*
 * A combo box of plain choices, such as the skin files or the import formats.
 */
package com;

import javax.swing.JComboBox;

public class SkinComboBox extends JComboBox<String> {
  public SkinComboBox() {
  }

  public SkinComboBox(String[] items) {
    super(items);
  }
}
