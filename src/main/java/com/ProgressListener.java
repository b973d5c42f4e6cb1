/*
 * Callback notified with a ProgressEvent whenever task progress changes.
 */
package com;

import java.util.EventListener;

/**
 * Listener interface for progress events.
 */
public interface ProgressListener extends EventListener {
    public void progressChanged(ProgressEvent e);
}
