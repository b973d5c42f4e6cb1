/*
 * Receives the progress and errors of an import.
 */
package com;

import java.awt.Component;

public interface Entry {
  void onProgress(ProgressEvent event);

  void onError(ProgressEvent event);

  Component getComponent();
}
