/*
 * The records a view shows and the user's selection among them: select all, delete the
 * selected records, and forget the selection.
 */
package com;

import javax.swing.JTable;

public class Session {
  private final JTable table;
  private final CatalogueStore store;
  private String name;

  public Session(JTable table, CatalogueStore store) {
    this.table = table;
    this.store = store;
  }

  public boolean canClose() {
    return true;
  }

  public void reset() {
    table.clearSelection();
  }

  public void close() {
    reset();
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void selectAll() {
    table.selectAll();
  }

  /** Deletes the selected records from the database and shows the rest. */
  public void delete() {
    for (int row : table.getSelectedRows())
      store.deleteEntry((String) table.getModel().getValueAt(row, 0));
    store.refresh();
    ((javax.swing.table.DefaultTableModel) table.getModel()).setDataVector(store.getRows(), store.getHeaders());
  }
}
