/*
 * What a window of the program offers its dialogs: the settings store, and menu items built
 * from its texts.
 */
package com;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public interface Context {
  Preferences settings = Preferences.getInstance();

  /** A menu item with the text and icon the keys name, handing command to listener. */
  static JMenuItem createButton(String key, String iconKey, String command, ActionListener listener) {
    JMenuItem item = new JMenuItem(settings.getText(key), settings.getIcon(iconKey));
    item.setActionCommand(command);
    item.addActionListener(listener);
    return item;
  }

  static JMenuItem createButton(String key, String command, ActionListener listener) {
    return createButton(key, null, command, listener);
  }
}
