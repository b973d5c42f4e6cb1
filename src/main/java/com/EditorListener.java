/*
 * Decides whether a table cell edit may end with the value.
 */
package com;

public interface EditorListener {
  boolean accept(AbstractTableEditor editor, Object value);
}
