/*
 * A watcher the frame closes at shutdown.
 */
package com;

public interface Monitor {
  void close();
}
