/*
 * A background poller the frame stops at shutdown.
 */
package com;

public interface Poller {
  void stop();
}
