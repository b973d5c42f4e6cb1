/*
 * The program's database: one Items table of RowKey, Title, Author and ISBN, with its loans in
 * ItemsLoan and its sound list in ItemsSoundList. Record keys come from the ItemsKey sequence.
 */
package com;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JComponent;

public class CatalogueStore extends LoanStore {
  private static final String[] COLUMNS = {"RowKey", "Title", "Author", "ISBN"};
  private final LabelComponent label = new LabelComponent();
  private Vector<Vector<String>> rows = new Vector<>();

  public CatalogueStore(String dbName) {
    super(dbName, 1, false, "Items");
    refresh();
    SoundListLoader.loadSoundList(tablePrefix, this);
  }

  private PreparedStatement prepare(String sql, String... values) throws SQLException {
    PreparedStatement prepared = getConnection().prepareStatement(sql);
    for (int i = 0; i < values.length; i++)
      prepared.setString(i + 1, values[i]);
    return prepared;
  }

  /** Adds a record and returns its key, one never given out before. */
  public synchronized String addItem(String title, String author, String isbn) throws SQLException {
    ResultSet next = prepare("Call next value for ItemsKey").executeQuery();
    next.next();
    String key = next.getString(1);
    prepare("Insert into Items (RowKey, Title, Author, ISBN) Values (?, ?, ?, ?)", key, title, author, normalize(isbn)).executeUpdate();
    return key;
  }

  /** Sets the column to the new value where it holds the old one; returns the rows changed. */
  public int replace(String column, String findValue, String replValue) throws SQLException {
    if (!Arrays.asList(COLUMNS).contains(column) || column.equals("RowKey"))
      throw new SQLException("No such column: " + column);
    Log.main.debug(formatLine(findValue, replValue));
    return prepare("Update Items Set " + column + " = ? where " + column + " = ?", replValue, findValue).executeUpdate();
  }

  /** Sets title and author of the records with the ISBN; returns the rows changed. */
  public int updateItem(String isbn, String title, String author) throws SQLException {
    return prepare("Update Items Set Title = ?, Author = ? where ISBN = ?", title, author, normalize(isbn)).executeUpdate();
  }

  /** The key of the first record whose ISBN is the value, or null. */
  public String findIsbn(String isbn) throws SQLException {
    ResultSet found = prepare("Select RowKey From Items where ISBN = ?", normalize(isbn)).executeQuery();
    return found.next() ? found.getString(1) : null;
  }

  public String lookupName(String parent) {
    for (Vector<String> row : rows)
      if (row.get(0).equals(parent))
        return row.get(1);
    return null;
  }

  public String resolveValue(String parent) {
    try {
      return findIsbn(parent);
    } catch (SQLException e) {
      Log.logger.debug(e, e);
      return null;
    }
  }

  /** Reads all records again. */
  public void refresh() {
    Vector<Vector<String>> read = new Vector<>();
    try {
      ResultSet all = query("Select RowKey, Title, Author, ISBN From Items order by cast(RowKey as int)");
      while (all.next()) {
        Vector<String> row = new Vector<>();
        for (int i = 1; i <= COLUMNS.length; i++)
          row.add(all.getString(i));
        read.add(row);
      }
    } catch (SQLException e) {
      ErrorReporter.report("Error reading records.", e);
    }
    rows = read;
    setLabel(Context.settings.getText("rw.msg.db.count", new Object[] {rows.size()}));
  }

  public void setLabel(String string) {
    label.setText(string);
  }

  public JComponent createPanel(int arCount) {
    setLabel(Context.settings.getText("rw.msg.db.count", new Object[] {arCount}));
    return label;
  }

  public String formatLine(String findValue, String replValue) {
    return findValue + " -> " + replValue;
  }

  /** An ISBN without its hyphens and spaces. */
  public String normalize(String value) {
    return value == null ? null : value.replaceAll("[-\\s]", "").toUpperCase();
  }

  public int getCount() {
    return rows.size();
  }

  /** The position of goalLink among the keys after previousLink, or of s when goalLink is absent. */
  public int findIndex(String s, String previousLink, String goalLink) {
    String[] keys = getRowKeys();
    int from = Arrays.asList(keys).indexOf(previousLink) + 1;
    for (int i = from; i < keys.length; i++)
      if (keys[i].equals(goalLink == null ? s : goalLink))
        return i;
    return -1;
  }

  public boolean isValid(String currentParentLink) {
    return lookupName(currentParentLink) != null;
  }

  public int countLoans(String recKey) {
    return (int) getLoanCount(recKey);
  }

  public String getColumnName(int col) {
    return Context.settings.getText("rw.msg.col." + COLUMNS[col]);
  }

  public String[] getColumnNames() {
    return COLUMNS.clone();
  }

  public String[] getRowKeys() {
    String[] keys = new String[rows.size()];
    for (int i = 0; i < keys.length; i++)
      keys[i] = rows.get(i).get(0);
    return keys;
  }

  public Vector getRows() {
    return rows;
  }

  public Vector getHeaders() {
    Vector<String> headers = new Vector<>();
    for (int i = 0; i < COLUMNS.length; i++)
      headers.add(getColumnName(i));
    return headers;
  }
}
