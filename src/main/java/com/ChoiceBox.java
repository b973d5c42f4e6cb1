/*
 * The main window's page selector.
 */
package com;

import javax.swing.JComboBox;

public class ChoiceBox extends JComboBox<String> {
  public ChoiceBox(String[] choices) {
    super(choices);
  }
}
