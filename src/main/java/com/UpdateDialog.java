/*
 * Global change: in the column named, every value equal to the one entered is replaced.
 */
package com;

import java.sql.SQLException;

public class UpdateDialog extends WizardDialog {
  public UpdateDialog(Context owner) {
    super(owner, settings.getText("rw.msg.gbl.title"));
  }

  public void init(boolean canAcquire) {
    build(canAcquire, "rw.msg.gbl.col", "rw.msg.gbl.find", "rw.msg.gbl.repl");
  }

  public void apply(CatalogueStore store) throws SQLException {
    store.replace(field(0), field(1), field(2));
  }
}
