/*
 * A command offered to the frame's listeners.
 */
package com;

public interface Command {
}
