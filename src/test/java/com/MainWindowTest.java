/*
 * Exercises the frame from startFrame through its menus: the command set, the Edit commands on a
 * focused field, deleting a database file, and saving preferences. NAME_ASCENDING ordering runs
 * the tests by method name, so zExitDisposesTheWindowAndClosesTheDatabase comes last, after every
 * other test has used the shared frame and database.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainWindowTest extends TestSupport {
  static CatalogueFrame frame;

  @BeforeClass
  public static void start() throws Exception {
    frame = startFrame();
  }

  @Test
  public void menusHoldTheirCommands() {
    // Every listed command must have a menu item, looked up by its command string.
    for (String command : new String[] {"FILENEW", "FILEOPEN", "FILEBK", "FILERS", "FILEDL", "FILEIMP", "FILEEXIT",
        "EDITUNDO", "EDITCUT", "EDITCOPY", "EDITPASTE", "EDITDEL", "EDITSELALL", "GBLCHG",
        "ACQENT", "ACQISBN", "ACQBASIC", "ACQADV", "ACQHOME", "ACQBAT", "ACQUPD", "ACQPURIMP"})
      assertNotNull(command, item(frame, command));
    assertEquals("Exit", item(frame, "FILEEXIT").getText());
    // Preferences stay behind the edition 3 gate of an unlicensed copy.
    assertNull(item(frame, "EDITPREFS"));
  }

  @Test
  public void cutUndoPasteAndDeleteActOnTheFocusedField() throws Exception {
    TextField field = frame.acquisitionPane.queryField;
    onEdt(() -> {
      frame.switchPage(0, false);
      field.setText("0-11-100003-8");
      field.selectAll();
      field.requestFocusInWindow();
    });
    // Focus arrives asynchronously, so the test waits for the frame to record the field as focus
    // owner before it uses the Edit menu.
    await(() -> frame.focusOwner == field);
    onEdt(() -> item(frame, "EDITCUT").doClick());
    assertEquals("", field.getText());
    assertEquals("0-11-100003-8", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    // Undo reverts the cut through the field's UndoManager, which records each document edit.
    onEdt(() -> item(frame, "EDITUNDO").doClick());
    assertEquals("0-11-100003-8", field.getText());
    onEdt(() -> {
      item(frame, "EDITSELALL").doClick();
      item(frame, "EDITDEL").doClick();
      item(frame, "EDITPASTE").doClick();
      item(frame, "EDITPASTE").doClick();
    });
    // Select All and Delete empty the field, and two pastes of the 13-character text leave it
    // there twice over.
    assertEquals("0-11-100003-80-11-100003-8", field.getText());
  }

  @Test
  public void deleteDatabaseRemovesTheChosenOneAndRefusesTheActiveOne() throws Exception {
    File old = new File(home, "old.properties");
    File oldScript = new File(home, "old.script");
    assertTrue(old.createNewFile() && oldScript.createNewFile());
    chooseInDeleteDialog(old);
    // The first prompt names the chosen file and the second reports success; both the .properties
    // and the .script file are gone afterwards.
    assertTrue(answer(0).contains("old.properties"));
    assertEquals(Context.settings.getText("rw.msg.db.del.ok"), answer(0));
    assertFalse(old.exists() || oldScript.exists());

    File active = new File(home, "catalogue.properties");
    chooseInDeleteDialog(active);
    // The database the frame has open is refused, and its file stays.
    assertEquals(Context.settings.getText("rw.msg.db.del.act"), answer(0));
    assertTrue(active.exists());
  }

  private void chooseInDeleteDialog(File file) throws Exception {
    click(frame, "FILEDL");
    JDialog dialog = window(JDialog.class, d -> find(d, JFileChooser.class, c -> true) != null);
    JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
    onEdt(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  @Test
  public void preferencesAreSavedAndReadBack() throws Exception {
    // The command goes straight to actionPerformed, since menusHoldTheirCommands finds no
    // EDITPREFS item; invokeLater lets the test thread go on while the dialog is open.
    SwingUtilities.invokeLater(() -> frame.actionPerformed(new ActionEvent(frame, 0, "EDITPREFS")));
    JDialog dialog = window(JDialog.class, d -> find(d, UiSettingsPanel.class, p -> true) != null);
    CheckBoxOption backup = find(dialog, CheckBoxOption.class, b -> b.getText().equals(Context.settings.getText("rw.msg.uidlg.bk")));
    assertFalse(backup.isSelected());
    onEdt(backup::doClick);
    press(dialog, "rw.msg.ok");
    assertFalse(dialog.isShowing());
    // A new Preferences instance reads the flag back as set, and the flag is then cleared for the
    // tests that follow.
    assertTrue(new Preferences().getFlag("rw.user.exit.bk"));
    Context.settings.setFlag("rw.user.exit.bk", false);
  }

  @Test
  public void zExitDisposesTheWindowAndClosesTheDatabase() throws Exception {
    click(frame, "FILEEXIT");
    await(() -> !frame.isDisplayable());
    // Exit must close the database connection and leave catalogue.script in the home directory.
    assertTrue(MainFrame.getDatabase().connection.isClosed());
    assertTrue(new File(home, "catalogue.script").exists());
  }
}
