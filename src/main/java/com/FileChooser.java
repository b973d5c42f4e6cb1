/*
 * The file chooser of the settings pages.
 */
package com;

import java.awt.Component;

public class FileChooser extends FileChooserDialog {
  public FileChooser(Component owner, String title, String directory) {
    super(owner, title, directory);
  }

  public void setType(int type) {
    setFilterType(type);
  }

  public void open() {
    showDialog();
  }
}
