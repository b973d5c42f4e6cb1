/*
 * What receives an imported file.
 */
package com;

public interface View {
  void runImport(String file, int format, Entry entry);

  int getImportCount();

  int getErrorCount();

  void abort();
}
