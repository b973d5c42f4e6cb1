/*
 * Tests CatalogueStore directly on a database named "loans", with no frame. The store is also set
 * as MainFrame.database, so code that asks MainFrame for the database gets this one. The tests
 * cover loans kept by position, deleting records with their images, keys that are not reused, the
 * order of the sound list and reading records back after close.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoanStoreTest extends TestSupport {
  static CatalogueStore store;

  @BeforeClass
  public static void open() throws Exception {
    store = new CatalogueStore("loans");
    MainFrame.database = store;
  }

  @Test
  public void deletingTheMiddleLoanRenumbersTheRest() throws Exception {
    String key = store.addItem("The Sea Road", "Ann Marsh", "0-11-100001-1");
    store.addLoan(key, "Ann", "2026-01-01", "2026-02-01");
    store.addLoan(key, "Ben", "2026-03-01", "2026-04-01");
    store.addLoan(key, "Cora", "2026-05-01", "2026-06-01");
    assertEquals(3, store.getLoanCount(key));
    // Deleting position 1 (Ben) moves Cora from 2 to 1, so the positions stay 0 to count - 1 with
    // no gap.
    store.deleteLoan(key, 1);
    assertEquals(2, store.countLoans(key));
    assertEquals("Ann", store.getLoan(key, 0).loanTo);
    assertEquals("Cora", store.getLoan(key, 1).loanTo);
    assertEquals("2026-06-01", store.getLoan(key, 1).loanDue);
    store.updateLoan(key, 0, "Dan", "2026-07-01", "2026-08-01");
    assertEquals("Dan", store.getLoan(key, 0).loanTo);
    store.deleteLoan(key, 0);
    store.deleteLoan(key, 0);
    assertEquals(0, store.getLoanCount(key));
    // A position past the last loan gives null.
    assertNull(store.getLoan(key, 0));
  }

  @Test
  public void deleteEntryRemovesTheRowAndItsImage() throws Exception {
    String key = store.addItem("Winter Gardens", "Ben Hale", "0-11-100002-X");
    File images = new File(store.getBasePath() + ".images");
    File gif = new File(images, key + ".GIF");
    // mkdirs is true only when it creates the directory, so the .images directory must be absent
    // before this test.
    assertTrue(images.mkdirs() && gif.createNewFile());
    assertTrue(store.deleteEntry(key));
    store.refresh();
    assertFalse(store.isValid(key));
    assertFalse(gif.exists());
  }

  @Test
  public void aDeletedRecordsKeyAndLoansGoToNoNewRecord() throws Exception {
    String key = store.addItem("Adam Bede", "", "");
    store.addLoan(key, "Eve Park", "2026-01-01", "2026-02-01");
    store.deleteEntry(key);
    String next = store.addItem("Middlemarch", "", "");
    assertNotEquals(key, next);
    // The new record gets a fresh key and none of the deleted record's loans.
    assertEquals(0, store.getLoanCount(next));
  }

  @Test
  public void theSoundListLoadsInListItemOrder() throws Exception {
    SoundListLoader.loadSoundList("Items", store);
    assertEquals(0, SoundListLoader.getComboModel().getSize());
    // Rows are inserted as list items 2, 1, 3; loading orders them 1, 2, 3, giving chime, bell,
    // gong.
    store.executeUpdate("Insert into ItemsSoundList (ListItem, Sound) Values (2, 'bell.wav')");
    store.executeUpdate("Insert into ItemsSoundList (ListItem, Sound) Values (1, 'chime.wav')");
    store.executeUpdate("Insert into ItemsSoundList (ListItem, Sound) Values (3, 'gong.wav')");
    SoundListLoader.loadSoundList("Items", store);
    assertEquals(3, SoundListLoader.getComboModel().getSize());
    assertEquals("chime.wav", ((Sound) SoundListLoader.getComboModel().getElementAt(0)).file);
    assertEquals("gong.wav", ((Sound) SoundListLoader.getComboModel().getElementAt(2)).file);
  }

  @Test
  public void theDatabaseKeepsItsRecordsAcrossAClose() throws Exception {
    String key = store.addItem("Stone and Salt", "Cora Lind", "0-11-100003-8");
    store.close();
    store.refresh();
    assertEquals("Stone and Salt", store.lookupName(key));
    // An ISBN given without hyphens resolves to the record's key after the close and refresh.
    assertEquals(key, store.resolveValue("0111000038"));
  }
}
