/*
 * Runs the acquisition, edit, update and backup commands end to end against a frame from
 * startFrame and a stub site process on port 8080, and checks the results both in the window and
 * in the CatalogueStore the frame uses. The frame, store and site are static and shared, so
 * records added by one test stay for the others. Tests act through menu commands with click, fill
 * fields inside onEdt, and wait for results with await, since the program answers asynchronously.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AcquireTest extends TestSupport {
  static CatalogueFrame frame;
  static CatalogueStore store;
  static Process site;

  @BeforeClass
  public static void start() throws Exception {
    // The stub runs for the whole class and is destroyed in stop().
    site = startStub("WebSite", 8080);
    frame = startFrame();
    store = (CatalogueStore) MainFrame.getDatabase();
  }

  @AfterClass
  public static void stop() {
    site.destroy();
  }

  @Test
  public void anIsbnSearchShowsTheMatchingItemInTheWindow() throws Exception {
    onEdt(() -> frame.acquisitionPane.setQuery("0-11-100003-8"));
    click(frame, "ACQISBN");
    // The page first shows all items, then the results of the search for the query.
    await(() -> frame.acquisitionPane.getPageText().contains("Stone and Salt")
        && !frame.acquisitionPane.getPageText().contains("The Sea Road"));
    assertTrue(frame.acquisitionPane.isShowing());
    click(frame, "ACQENT");
    await(() -> frame.viewPanel.isShowing());
  }

  @Test
  public void batchUpdateAndGlobalChangeWorkOnTheRecords() throws Exception {
    fill("ACQBAT", BatchDialog.class, "0-11-100004-6 0-11-100005-4");
    // The ISBNs are entered with hyphens but looked up without them, and the view must then list
    // at least the two new rows.
    await(() -> store.findIsbn("0111000046") != null && frame.viewPanel.getRowCount() >= 2);
    fill("ACQUPD", WizardDialog.class, "0-11-100004-6", "A Map of Rivers", "");
    await(() -> "A Map of Rivers".equals(store.lookupName(store.findIsbn("0111000046"))));
    // Column Author, find empty, replace with Unknown: every empty author becomes Unknown, and
    // exactly two rows must carry that author afterwards.
    fill("GBLCHG", UpdateDialog.class, "Author", "", "Unknown");
    await(() -> "2".equals(value("Select count(*) From Items where Author = 'Unknown'")));
  }

  private static String value(String sql) throws Exception {
    // A statement of its own: the program's reload may use the store's shared one meanwhile.
    try (java.sql.Statement statement = store.getConnection().createStatement()) {
      java.sql.ResultSet rows = statement.executeQuery(sql);
      // Returns the first column of the first row, or null when the query finds no row; closing
      // the statement closes its result set too.
      return rows.next() ? rows.getString(1) : null;
    }
  }

  private void fill(String command, Class<? extends WizardDialog> type, String... values) throws Exception {
    click(frame, command);
    // getClass() == type excludes subclasses, so WizardDialog.class does not also match an
    // UpdateDialog, which extends it.
    WizardDialog dialog = window(type, d -> d.getClass() == type);
    onEdt(() -> {
      for (int i = 0; i < values.length; i++)
        dialog.fields.get(i).setText(values[i]);
    });
    press(dialog, "rw.msg.ok");
  }

  @Test
  public void aPurchaseListIsImportedFromTheSite() throws Exception {
    Context.settings.setFlag("rw.user.brwsint", true);
    click(frame, "ACQPURIMP");
    ImportWizard2 wizard = window(ImportWizard2.class, w -> true);
    onEdt(() -> {
      wizard.siteUrlField.setSelectedIndex(0);
      wizard.siteStep.nameField.setText("reader");
    });
    press(wizard, "rw.msg.next");
    press(wizard, "rw.msg.next");
    assertEquals(4, wizard.itemList.getModel().getSize());
    press(wizard, "rw.msg.next");
    press(wizard, "rw.msg.next");
    assertEquals(4, wizard.itemCount);
    // Of the four items checked, three were added, two of them with images, and one was not found:
    // 3 + 1 = 4.
    assertEquals(3, wizard.addedCount);
    assertEquals(2, wizard.imgCount);
    assertEquals(1, wizard.notFoundCount);
    assertNull(find(wizard, Label.class, label -> label.getText().contains("{0}")));
    assertTrue(Log.getText().contains("Items checked: 4"));
    press(wizard, "rw.msg.finish");
    await(() -> store.findIsbn("0111000011") != null);
    assertEquals("Ann Marsh", value("Select Author From Items where Title = 'The Sea Road'"));
    // The image of an added record is kept as <key>.GIF in the .images directory beside the
    // database.
    assertTrue(new File(store.getBasePath() + ".images", store.findIsbn("0111000011") + ".GIF").length() > 0);
    Context.settings.setFlag("rw.user.brwsint", false);
  }

  @Test
  public void editDeleteRemovesRecordsOnlyWhileTheyShow() throws Exception {
    String key = store.addItem("Middlemarch", "", "");
    String count = "Select count(*) From Items where RowKey = '" + key + "'";
    click(frame, "ACQENT");
    click(frame, "ACQISBN");
    await(() -> frame.acquisitionPane.isShowing());
    JEditorPane page = frame.acquisitionPane.browser;
    onEdt(page::requestFocusInWindow);
    await(() -> frame.focusOwner == page);
    // With the page focused, Select All and Delete must leave the record in place, so the count
    // stays 1.
    selectAllAndDelete();
    assertEquals("1", value(count));
    click(frame, "ACQENT");
    await(() -> frame.viewPanel.isShowing());
    // With the record view showing, the same commands delete the selected records, this one
    // included.
    selectAllAndDelete();
    assertEquals("0", value(count));
  }

  private static void selectAllAndDelete() throws Exception {
    // Both menu clicks run in one event-thread task, so nothing can change the focus or the
    // selection between them.
    onEdt(() -> {
      item(frame, "EDITSELALL").doClick();
      item(frame, "EDITDEL").doClick();
    });
  }

  @Test
  public void aResultLinkOpensTheItemPageInThePane() throws Exception {
    click(frame, "ACQBASIC");
    await(() -> frame.acquisitionPane.isShowing());
    onEdt(() -> frame.acquisitionPane.setQuery("sea"));
    press(frame.acquisitionPane, "rw.msg.acq.go");
    JEditorPane page = frame.acquisitionPane.browser;
    onEdt(() -> {
      try {
        // Finds where "Sea Road" starts in the document text and turns that offset into screen
        // bounds, so the click lands on the link's first character at half its height.
        Rectangle link = page.modelToView2D(page.getDocument().getText(0, page.getDocument().getLength()).indexOf("Sea Road")).getBounds();
        page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, link.x, link.y + link.height / 2, 1, false, MouseEvent.BUTTON1));
      } catch (BadLocationException e) {
        throw new IllegalStateException(e);
      }
    });
    assertFalse(page.getText().contains("Results"));
    assertTrue(page.getText().contains("Ann Marsh"));
  }

  @Test
  public void aRestoredBackupShowsTheBackedUpRecords() throws Exception {
    String kept = store.addItem("Kept", "", "");
    File zip = new File(home, "backup.zip");
    click(frame, "FILEBK");
    backupDialog(BackupDialog.class, zip);
    String lost = store.addItem("Lost", "", "");
    click(frame, "FILERS");
    backupDialog(RestoreDialog.class, zip);
    // Restoring the backup taken before "Lost" was added removes that record and keeps "Kept".
    assertNull(store.lookupName(lost));
    assertEquals("Kept", store.lookupName(kept));
    assertEquals(store.getCount(), frame.viewPanel.getRowCount());
  }

  private void backupDialog(Class<? extends BackupDialog> type, File zip) throws Exception {
    BackupDialog dialog = window(type, d -> d.getClass() == type);
    onEdt(() -> dialog.fields.get(0).setText(zip.getPath()));
    // invokeLater returns at once, so this thread can go on to answer(0) even if the OK handler
    // waits on a prompt.
    javax.swing.SwingUtilities.invokeLater(() -> dialog.okButton.doClick());
    answer(0);
    await(() -> !dialog.isShowing());
  }
}
