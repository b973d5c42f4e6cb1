/*
 * Temporary files to remove when the program closes.
 */
package com;

import java.io.File;
import java.util.Vector;

public class Cleaner {
  private static final Vector<File> files = new Vector<>();

  public static void add(File file) {
    files.add(file);
  }

  public static void flush() {
    for (File file : files)
      FileUtils.deleteFile(file);
    files.clear();
  }
}
