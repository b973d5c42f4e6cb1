/*
 * A background job: compute() runs off the event thread, then done() on it, where getValue()
 * gives what compute() returned. start() and execute() run it in the background; run() runs it
 * in the calling thread.
 */
package com;

import javax.swing.SwingWorker;

public class Result extends SwingWorker<Object, Object> {
  public Object compute() {
    return null;
  }

  public Object doInBackground() {
    return compute();
  }

  public void done() {
  }

  public void start() {
    execute();
  }

  public void cancel() {
    cancel(true);
  }

  public Object getValue() {
    try {
      return get();
    } catch (Exception e) {
      Log.logger.debug(e, e);
      return null;
    }
  }
}
