/*
 * The area in which the frame shows its pages.
 */
package com;

public interface Workspace {
}
