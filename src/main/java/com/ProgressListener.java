/*
 * Callback notified with a TaskProgressEvent whenever task progress changes.
 */
package com;

import java.util.EventListener;

/**
 * Listener interface for progress events.
 */
public interface ProgressListener extends EventListener {
    public void progressChanged(TaskProgressEvent e);
}
