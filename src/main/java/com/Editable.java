/*
 * A component that takes the Edit menu's commands.
 */
package com;

public interface Editable {
  void undo();

  void cut();

  void copy();

  void paste();

  void delete();

  void selectAll();
}
