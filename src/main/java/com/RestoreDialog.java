/*
 * File > Restore: puts the database files of the backup zip entered back in place of the open
 * database, and shows the restored records.
 */
package com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RestoreDialog extends BackupDialog {
  public RestoreDialog(Context owner) {
    super(owner, "rw.msg.rs");
  }

  protected void run(File zip, LoanStore database) throws IOException {
    File base = new File(database.getBasePath());
    FileUtils.deleteFile(new File(base.getPath() + ".log"));
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
      for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
        String name = entry.getName();
        try (OutputStream out = new FileOutputStream(new File(base.getParentFile(), base.getName() + name.substring(name.lastIndexOf('.'))))) {
          in.transferTo(out);
        }
      }
    }
    database.refresh();
    ((MainFrame) ownerWindow).reload();
  }
}
