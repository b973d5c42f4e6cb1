/*
 * Drives the file import wizard through its pages on a frame from startFrame: a tab file with one
 * bad line is imported, and a missing file is refused. Pages are advanced with imagePanel.next()
 * on the event thread, and prompts are answered with answer(0), whose returned text is checked.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportTest extends TestSupport {
  static CatalogueFrame frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = startFrame();
  }

  @Test
  public void fileImportAddsTheRowsAndCountsTheBadOne() throws Exception {
    File file = new File(home, "items.tab");
    Files.writeString(file.toPath(), "The Sea Road\tAnn Marsh\t0-11-100001-1\nWinter Gardens\tBen Hale\t0-11-100002-X\n"
        + "no fields here\nStone and Salt\tCora Lind\t0-11-100003-8\n");
    click(frame, "FILEIMP");
    ImportWizard wizard = window(ImportWizard.class, w -> true);
    onEdt(() -> wizard.formatPage.formatCombo.setSelectedIndex(1));
    next(wizard);
    // Once format 1 is chosen, the file page's path ends in .tab; emptying the path must disable
    // Next.
    assertTrue(wizard.filePage.pathField.getText().endsWith(".tab"));
    onEdt(() -> wizard.filePage.pathField.setText(""));
    assertFalse(wizard.filePage.nextEnabled);
    onEdt(() -> wizard.filePage.pathField.setText(file.getPath()));
    next(wizard);
    next(wizard);
    // The third line has no tab-separated fields, so the import reports it and counts one error
    // against three imported rows.
    assertTrue(answer(0).contains("no fields here"));
    await(() -> wizard.runPage.nextEnabled);
    next(wizard);
    assertEquals(3, wizard.model.getImportCount());
    assertEquals(1, wizard.model.getErrorCount());
    onEdt(() -> wizard.setSize(600, 500));
    next(wizard);
    assertFalse(wizard.isShowing());
    // Closing the wizard saves its size as "width,height", together with the chosen format index.
    assertEquals("600,500", Context.settings.getString("rw.user.iw.dim"));
    assertEquals("1", Context.settings.getString("rw.user.imp.fmti"));
    await(() -> frame.viewPanel.getRowCount() == 3);
    CatalogueStore store = (CatalogueStore) ((CatalogueView) frame.viewPanel).getCurrentItem();
    // Key "3" names Stone and Salt, which is the fourth line of the file but the third row
    // imported.
    assertEquals("Stone and Salt", store.lookupName("3"));
    // The confirmed wizard leaves the view's default session nothing to apply: it reads the records again.
    String added = store.addItem("Middlemarch", "", "");
    frame.viewPanel.defaultSession().run();
    assertEquals("Middlemarch", store.lookupName(added));
  }

  @Test
  public void aMissingFileIsRefused() throws Exception {
    click(frame, "FILEIMP");
    ImportWizard wizard = window(ImportWizard.class, w -> true);
    next(wizard);
    onEdt(() -> wizard.filePage.pathField.setText(new File(home, "none.csv").getPath()));
    // invokeLater, not onEdt, leaves the test thread free to answer the not-found message that
    // next() raises.
    javax.swing.SwingUtilities.invokeLater(() -> wizard.imagePanel.next());
    assertEquals(Context.settings.getText("rw.msg.filedlg.fnfnd2"), answer(0));
    // The refused file keeps the wizard on the file page.
    assertTrue(wizard.imagePanel.getStep() == wizard.filePage);
    press(wizard, "rw.msg.cancel");
  }

  static void next(ImportWizard wizard) throws Exception {
    onEdt(() -> wizard.imagePanel.next());
  }
}
