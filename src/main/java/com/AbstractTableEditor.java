/*
 * Base cell editor for JTable. An attached EditorListener decides whether an edit may end, and
 * subclasses supply the editor components.
 */
package com;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public abstract class AbstractTableEditor extends AbstractCellEditor implements TableCellEditor {

    protected int columnIndex;

    protected EditorListener editorListener;

    public AbstractTableEditor() {
        initDefaults();
    }

    private void initDefaults(){
        // Column 1 is the default until setColumnIndex changes it.
        columnIndex = 1;
    }

    public boolean stopCellEditing() {
            // With no listener, or when accept returns false, editing is not stopped and false is
            // returned.
            if (editorListener!=null && editorListener.accept(this, getCellEditorValue()))
                    return(super.stopCellEditing());
            return(false);
    }

    public void setColumnIndex(int index) {
        this.columnIndex = index;
    }

    public abstract JComponent getEditorComponent();

    public abstract Component getTableCellEditorComponent(JTable table, Object value,
                                            boolean isSelected,
                                            int row, int column);
}
