/*
 * Batch acquisition: the ISBNs entered, separated by spaces or commas, become records; ISBNs
 * already in the database are skipped.
 */
package com;

import java.sql.SQLException;

public class BatchDialog extends WizardDialog {
  public BatchDialog(Context owner) {
    super(owner, settings.getText("rw.msg.bat.title"));
  }

  public void init(boolean canAcquire) {
    build(canAcquire, "rw.msg.bat.isbns");
  }

  public void apply(CatalogueStore store) throws SQLException {
    for (String isbn : field(0).split("[\\s,;]+"))
      if (!isbn.isEmpty() && store.findIsbn(isbn) == null)
        store.addItem("", "", isbn);
  }
}
