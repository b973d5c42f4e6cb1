/*
 * File > Backup: writes the open database's files into the zip file entered.
 */
package com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Saves the open database's files into a zip archive. ok() remembers the path entered in
 * rw.user.bk.file and closes the database before run() reads its files. run() writes each of the
 * .properties, .script and .data files that exist under the database's base name, so a database
 * named cat gives the entries cat.properties, cat.script and cat.data, and a file that is absent
 * is skipped. The key picks the title and message texts, so a subclass can reuse the flow with its
 * own texts.
 */
public class BackupDialog extends WizardDialog {
  private final String key;

  public BackupDialog(Context owner) {
    this(owner, "rw.msg.bk");
  }

  protected BackupDialog(Context owner, String key) {
    super(owner, settings.getText(key + ".title"));
    this.key = key;
    build(true, "rw.msg.bk.file");
    // Until a path has been remembered, the field offers backup.zip in the user folder.
    fields.get(0).setText(settings.getString("rw.user.bk.file", new File(Preferences.getUserFolder(), "backup.zip").getPath()));
  }

  protected void ok() {
    File zip = new File(field(0));
    settings.setString("rw.user.bk.file", zip.getPath());
    LoanStore database = AppSession.getDatabase();
    database.close();
    try {
      run(zip, database);
      setApproved(true);
      setVisible(false);
      Dialogs.showInfo(this, null, settings.getText(key + ".ok", new Object[] {zip}), settings.getText("rw.msg.infotitle"));
    } catch (IOException e) {
      Log.logger.debug(e, e);
      Dialogs.showError(this, null, settings.getText("rw.msg.bk.err"), settings.getText("rw.msg.errortitle"));
    }
  }

  protected void run(File zip, LoanStore database) throws IOException {
    File base = new File(database.getBasePath());
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (String extension : new String[] {".properties", ".script", ".data"}) {
        File file = new File(base.getPath() + extension);
        if (!file.exists())
          continue;
        out.putNextEntry(new ZipEntry(base.getName() + extension));
        try (InputStream in = new FileInputStream(file)) {
          in.transferTo(out);
        }
      }
    }
  }
}
