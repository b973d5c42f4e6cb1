/*
 * Takes commands the frame dispatches; true means handled.
 */
package com;

public interface Listener {
  boolean dispatch(Command command);

  boolean dispatchReverse(Command command);
}
