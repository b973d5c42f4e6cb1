/*
 * Answers for an installed look and feel whether it is the one in use, so that its radio
 * button starts selected.
 */
package com;

import javax.swing.UIManager;

public class LookAndFeelFactory {
  public static boolean create(UIManager.LookAndFeelInfo info) {
    return UIManager.getLookAndFeel().getClass().getName().equals(info.getClassName());
  }
}
