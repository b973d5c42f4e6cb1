/*
 * Row access to a database: a query, its row count and its rows as text.
 */
package com;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface DataStoreBase {
  ResultSet query(String sql) throws SQLException;

  /** Counts the rows and leaves the cursor before the first. */
  int countRows(ResultSet rows) throws SQLException;

  /** The rows from the current one to the last, each column as text. */
  String[][] readRows(ResultSet rows) throws SQLException;
}
