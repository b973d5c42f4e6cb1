/*
 * The program's file chooser: a title, a start directory and a filter by file type, shown as
 * an Open dialog over its owner.
 */
package com;

import java.awt.Component;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileChooserDialog {
  protected final JFileChooser chooser = new JFileChooser();
  protected final Component owner;
  private File selectedFile;

  public FileChooserDialog(Component owner, String title, String directory) {
    this.owner = owner;
    chooser.setDialogTitle(title);
    if (directory != null)
      setDirectory(directory);
  }

  public void setTitle(String title) {
    chooser.setDialogTitle(title);
  }

  public void setDirectory(String directory) {
    setDirectory(new File(directory));
  }

  public void setDirectory(File directory) {
    chooser.setCurrentDirectory(directory);
  }

  /** Clears the last choice before the chooser is shown again. */
  public void prepare() {
    selectedFile = null;
    chooser.setSelectedFile(null);
  }

  public void refresh() {
    prepare();
    chooser.rescanCurrentDirectory();
  }

  /** 1: database files, 4: comma separated, 8: tab separated, 11: text files. */
  public void setFilterType(int type) {
    String extension = type == 1 ? Database.EXTENSION : type == 4 ? "csv" : type == 8 ? "tab" : type == 11 ? "txt" : null;
    chooser.resetChoosableFileFilters();
    if (extension != null)
      chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
  }

  public void setFilter(int type) {
    setFilterType(type);
  }

  /** 2 chooses folders; any other mode chooses files. */
  public void setSelectionMode(int mode) {
    chooser.setFileSelectionMode(mode == 2 ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
  }

  public void setMode(int mode) {
    setSelectionMode(mode);
  }

  public void setAcceptAll(boolean accept) {
    chooser.setAcceptAllFileFilterUsed(accept);
  }

  public void showDialog() {
    selectedFile = chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
  }

  public void showOpen() {
    showDialog();
  }

  public File getSelectedFile() {
    return selectedFile;
  }

  public String getSelectedPath() {
    return selectedFile == null ? null : selectedFile.getPath();
  }
}
