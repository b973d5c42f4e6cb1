/*
 * Knows which page is shown.
 */
package com;

public interface Host {
  int getPageId();
}
