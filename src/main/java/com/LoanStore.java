/*
 * Keeps loan histories for records in a companion table named tablePrefix plus "Loan". That table
 * has one row per LoanKey, numbered LoanTo_n, LoanDate_n and LoanDue_n column triples, and a
 * LoanCount. The class also deletes rows of the main table along with their image files. Loan
 * methods take a zero-based index and add one to build the column names. addLoan and deleteLoan
 * first read LoanCount through getLoanCount to decide between insert, update or delete. Subclasses
 * supply the lookup, display and table-model behaviour.
 */
package com;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Base class for databases that keep loan records in a companion "Loan" table.
 * Methods common to these databases and their views are defined here.
 */
public abstract class LoanStore extends Database {

  /**
   * Name of the main table, also used as the stem of the loan table name.
   */
  protected String tablePrefix;

  public LoanStore(String dbName, int dbType, boolean useSrcMode, String tablePrefix) {
    super(dbName, dbType, useSrcMode);

    this.tablePrefix = tablePrefix;
  }

  public abstract String lookupName(String parent);

  public abstract String resolveValue(String parent);

  public abstract void refresh();

  public abstract void setLabel(String string);

  public abstract JComponent createPanel(int arCount);

  public abstract String formatLine(String findValue, String replValue);

  public abstract String normalize(String value);

  public abstract int getCount();

  public abstract int findIndex(String s, String previousLink, String goalLink);

  public abstract boolean isValid(String currentParentLink);

  /**
   * Converts the numeric key to its decimal text and removes the matching main-table row.
   */
  public boolean deleteRecord(long key) {
    return deleteEntry(key + "");
  }

  /**
   * Deletes the main-table row whose RowKey equals entry, then deletes any .GIF and .JPG image
   * named after the entry in the image directory. It returns false only when the SQL delete
   * throws.
   */
  public boolean deleteEntry(String entry) {
    String sql = "delete From " + tablePrefix + " where (RowKey = '" + Database.escape(entry) + "')";
    try {
      executeUpdate(sql);

      //Delete the image if there is one
      FileUtils.deleteFile(AppSession.getDatabase().getBasePath() + "." + properties.getProperty("rw.user.imagedir") + properties.getProperty(
          "file.separator") + entry + ".GIF");
      FileUtils.deleteFile(AppSession.getDatabase().getBasePath() + "." + properties.getProperty("rw.user.imagedir") + properties.getProperty(
          "file.separator") + entry + ".JPG");
      return true;
    } catch (SQLException e) {
      Log.logger.debug(e, e);
      return false;
    }
  }

  /**
   * Reads LoanCount from the loan row for key. It returns 0 both when no row exists and when the
   * query fails, so callers treat either case as having no loans.
   */
  public long getLoanCount(String key) {
    String sql = "Select * from " + tablePrefix + "Loan " + " where (LoanKey = '" + Database.escape(key) + "')";
    try {
      executeQuery(sql);
      ResultSet rs = statement.getResultSet();
      if (rs.next()) {
        return rs.getLong("LoanCount");
      }
    } catch (SQLException e) {
      Log.logger.debug(e, e);
    }
    return 0;
  }

  /**
   * Reads the zero-based loan slot index from the row for key. For example, index 0 reads
   * LoanTo_1, LoanDate_1 and LoanDue_1. It returns null if no row exists or the query fails.
   */
  public LoanRecord getLoan(String key, int index) {
    Log.logger.debug("getLoan(" + key + "," + index + ")");
    String sql = "Select * from " + tablePrefix + "Loan " + " where (LoanKey = '" + Database.escape(key) + "')";
    try {
      executeQuery(sql);
      ResultSet rs = statement.getResultSet();
      if (rs.next()) {
        ++index;
        String loanTo = rs.getString("LoanTo_" + index);
        String loanDate = rs.getString("LoanDate_" + index);
        String loanDue = rs.getString("LoanDue_" + index);
        return new LoanRecord(loanTo, loanDate, loanDue);
      }
    } catch (SQLException e) {
      ErrorReporter.report("Error getting loan record.", e);
    }

    return null;
  }

  public void addLoan(String key,
      String loanToName,
      String loanDate,
      String loanDueDate) {
    long loanCount = getLoanCount(key);
    String sql = null;
    // With no existing loans, a new row is inserted with the first slot filled and LoanCount 1.
    if (loanCount == 0) {
      sql = "Insert into " + tablePrefix + "Loan (LoanTo_1, LoanDate_1, LoanDue_1, LoanCount, LoanKey) " +
              "Values ('" + Database.escape(loanToName) + "', '" + Database.escape(loanDate) + "', '" +
              Database.escape(loanDueDate) + "', " + "1, '" + Database.escape(key) + "')";
    } else {
      // Otherwise the next free slot is filled in the existing row. For example, a count of 2
      // writes LoanTo_3, LoanDate_3 and LoanDue_3 and sets LoanCount to 3.
      long newLoanCount = loanCount + 1;

      sql = " Update " + tablePrefix + "Loan Set " + "LoanTo_" + newLoanCount + "='" + Database.escape(
          loanToName) + "', " + "LoanDate_" + newLoanCount + "='" + Database.escape(loanDate) + "', " +
          "LoanDue_" + newLoanCount + "='" + Database.escape(loanDueDate) + "', " + "LoanCount=" +
          newLoanCount + " " + "where (LoanKey = '" + Database.escape(key) + "')";
    }
    try {
      Log.logger.debug("SQL: " + sql);

      statement.executeUpdate(sql);
    } catch (SQLException e) {
      ErrorReporter.report("Error adding loan record.", e);
    }
  }

  public void updateLoan(String key,
      int index,
      String loanToName,
      String loanDate,
      String loanDueDate) {
    String sql = null;
    // Shifts the zero-based index to the one-based column suffix.
    index++;

    sql = " Update " + tablePrefix + "Loan Set " + "LoanTo_" + index + "='" + Database.escape(
        loanToName) + "', " + "LoanDate_" + index + "='" + Database.escape(loanDate) + "', " +
        "LoanDue_" + index + "='" + Database.escape(loanDueDate) +
        "' " + "where (LoanKey = '" + Database.escape(key) + "')";

    try {
      Log.logger.debug("SQL: " + sql);

      statement.executeUpdate(sql);
    } catch (SQLException e) {
      ErrorReporter.report("Error updating loan record.", e);
    }
  }

  public void deleteLoan(String key, int selectedIndex) {
    long loanCount = getLoanCount(key);
    // When only one loan remains, the whole loan row is removed instead of being renumbered.
    if (loanCount == 1) {
      String sql = " Delete from " + tablePrefix + "Loan " + "where (LoanKey = '" + Database.escape(key) + "')";
      try {
        Log.logger.debug("SQL: " + sql);

        statement.executeUpdate(sql);
      } catch (SQLException e) {
        Log.logger.debug(e, e);
      }
      return;
    }

    //So we've got more than one record; Time to renumber.
    try {
      String sql = "Select * from " + tablePrefix + "Loan " + " where (LoanKey = '" + Database.escape(key) + "')";
      ResultSet rs = null;
      executeQuery(sql);
      rs = statement.getResultSet();
      rs.next();
      sql = " Update " + tablePrefix + "Loan Set ";

      // Shifts each later slot down by one over the removed slot, whose column number is
      // selectedIndex+1. For example, with a count of 3 and selectedIndex 0, slot 2 is copied into
      // 1 and slot 3 into 2.
      for (int i = selectedIndex + 1; i < loanCount; i++) {
        sql = sql + " LoanTo_" + i + "='" + Database.escape(rs.getString("LoanTo_" + (i + 1))) + "'," +
            " LoanDate_" + i + "='" + Database.escape(rs.getString("LoanDate_" + (i + 1))) + "'," +
            " LoanDue_" + i + "='" + Database.escape(rs.getString("LoanDue_" + (i + 1))) + "',";
      }
      // LoanCount drops by one, so the highest slot falls outside the counted range.
      sql = sql + " LoanCount=" + (loanCount - 1);

      sql = sql + " where (LoanKey = '" + Database.escape(key) + "')";

      Log.logger.debug("SQL: " + sql);

      statement.executeUpdate(sql);
    } catch (SQLException e1) {
      ErrorReporter.report("Error deleting loan record.", e1);
    }
  }

  public abstract int countLoans(String recKey);

  public abstract String getColumnName(int col);

  public abstract String[] getColumnNames();

  public abstract String[] getRowKeys();

  public abstract Vector getRows();

  public abstract Vector getHeaders();
}
