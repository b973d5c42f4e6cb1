/*
 * Message and question dialogs, and the busy cursor over all windows.
 */
package com;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JOptionPane;

public class Dialogs {
  /**
   * The details argument plays no part in the dialog; only the message and the title are shown,
   * with the error icon.
   */
  public static void showError(Component parent, Object details, String message, String title) {
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
  }

  public static void showInfo(Component parent, Object details, String message, String title) {
    JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
  }

  public static boolean confirm(Component parent, String message, String title) {
    // True only when Yes is chosen; No, or closing the dialog, gives false.
    return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  public static void setBusy(boolean busy) {
    // Window.getWindows() covers every window the program has made, hidden ones too; a null cursor
    // puts back the default one.
    for (Window window : Window.getWindows())
      window.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
  }
}
