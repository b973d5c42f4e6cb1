/*
 * Reads the sound list table for a prefix into static fields and wraps each row as a Sound in a
 * combo box model. The table name is then registered. Every call replaces the shared state.
 */
package com;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Loads the list of sounds into a combo box model.
 */
public class SoundListLoader extends DbTable {
  /** Singleton instance. */
  protected static SoundListLoader instance = new SoundListLoader();
  /** Used for retrieving records. */
  private static ResultSet rows;
  /** Total number of records. */
  private static int rowCount;
  /** Current row items. */
  private static String[][] items;
  /** Combo model to cache data. */
  private static DefaultComboBoxModel comboModel;
  /** Use global database storage. */
  private static DataStoreBase database;

  /**
   * Constructor.
   */
	private SoundListLoader() {}
  
  /**
   * Load the Sound list object.
   */
  public static void loadSoundList(String prefix, DataStoreBase outerDatabase) {
    // Build the combo box data model.
    database = outerDatabase;
    // For prefix "u1_" the query is "Select * From u1_SoundList order by ListItem".
    String query = new StringBuffer()
                         .append("Select * From ")
                         .append(prefix)
                         .append("SoundList")
                         .append(" order by ListItem")
                         .toString();
    try {
      rows = database.query(query);
      rowCount = database.countRows(rows);
      if (rowCount > 0) {
      	// The cursor is moved to the first row before readRows is called.
      	rows.next();
        items = database.readRows(rows);
        Vector vector = new Vector(items.length);
        for (int i=0; i<items.length; i++) {
          // Column 1 is passed first and column 0 second.
          vector.addElement(new Sound(items[i][1], items[i][0]));
        }
        comboModel = new DefaultComboBoxModel(vector);
      } else {
        // Model unavailable, use default.
        items = null;
        // With no rows the model is cleared, and getComboModel later supplies an empty one.
        comboModel = null;
      }
    } catch (SQLException e) {
      // On a query error it returns before registering, keeping the earlier state.
      Log.logger.debug(e, e);
      return;
    }
    // Register this list, prefixed by the user database.
    DbTable.register(new StringBuffer().append(prefix).append("SoundList").toString());
  }
  
  /**
   * Return the combo model, creating an empty one if none is loaded.
   */
  public static DefaultComboBoxModel getComboModel() {
    // The empty model is created lazily and kept, so later calls return the same object.
    if (comboModel == null)
      comboModel = new DefaultComboBoxModel();
    return comboModel;
  }
  
}
