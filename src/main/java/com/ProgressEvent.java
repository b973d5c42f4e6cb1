/*
 * Mutable event holding a task's progress: current and total counts, a message, an optional
 * exception and a cancelled flag, each set after construction through its setter. The counts
 * default to 0, the message and exception to null, and cancelled to false.
 */
package com;

import java.util.EventObject;

/**
 * A progress event, used for reporting task progress.
 */
public class ProgressEvent extends EventObject {
    private boolean cancelled = false;
    private int current;
    private int total;
    private String message;
    private Exception exception;

    public ProgressEvent(Object source) {
        super(source);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setException(Exception e) {
        exception = e;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Shows only the counts; e.g. current 3 and total 10 give "item=3 of=10".
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();

        buff.append("item=");
        buff.append(current);
        buff.append(" of=");
        buff.append(total);

        return buff.toString();
    }
}
