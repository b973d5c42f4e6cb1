/*
 * A text field with the Edit menu's commands: undo of the last change, and delete of the
 * selection.
 */
package com;

import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

public class TextField extends JTextField {
  private final UndoManager undoManager = new UndoManager();

  public TextField(int columns) {
    super(columns);
    getDocument().addUndoableEditListener(undoManager);
  }

  /** Shows the tip the key names, or the text itself when it is no key. */
  public void setToolTipText(String key) {
    super.setToolTipText(Context.settings.getText(key));
  }

  public void undo() {
    if (undoManager.canUndo())
      undoManager.undo();
  }

  public void delete() {
    replaceSelection("");
  }
}
