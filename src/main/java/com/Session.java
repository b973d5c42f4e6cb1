/*
 * The records a view shows and the user's selection among them: select all, delete the
 * selected records, and forget the selection.
 */
package com;

public class Session {
  private final CatalogueView view;
  private String name;

  public Session(CatalogueView view) {
    this.view = view;
  }

  public boolean canClose() {
    return true;
  }

  public void reset() {
    view.table.clearSelection();
  }

  public void close() {
    reset();
  }

  public void setName(String name) {
    this.name = name;
  }

  public void selectAll() {
    view.table.selectAll();
  }

  /** Deletes the selected records from the database and shows the rest. */
  public void delete() {
    for (int row : view.table.getSelectedRows())
      view.getCurrentItem().deleteEntry((String) view.table.getModel().getValueAt(row, 0));
    view.rebuild();
  }
}
