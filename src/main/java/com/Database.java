/*
 * An embedded HSQLDB file database named dbName in the user's folder. It is opened on first
 * use (and again after close), and a new one gets the tables of schema.sql. The last query's
 * rows are read through statement.getResultSet().
 */
package com;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;

public class Database implements DataStoreBase {
  /** The file that stands for a database in the file chooser. */
  public static final String EXTENSION = "properties";
  private static final String[] FILES = {".properties", ".script", ".data", ".log", ".backup", ".lck"};

  protected final String dbName;
  protected final int dbType;
  protected final boolean useSrcMode;
  protected Connection connection;
  protected Statement statement;
  /** The settings, over the system properties. */
  protected final Properties properties = Preferences.getInstance().values;

  public Database(String dbName, int dbType, boolean useSrcMode) {
    this.dbName = dbName;
    this.dbType = dbType;
    this.useSrcMode = useSrcMode;
  }

  /** The path of the database files without their extension. */
  public String getBasePath() {
    return new File(Preferences.getUserFolder(), dbName).getPath();
  }

  protected synchronized void open() throws SQLException {
    if (connection != null && !connection.isClosed())
      return;
    boolean isNew = !new File(getBasePath() + ".script").exists();
    connection = DriverManager.getConnection("jdbc:hsqldb:file:" + getBasePath(), "SA", "");
    statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    if (isNew) {
      try (InputStream in = Database.class.getResourceAsStream("schema.sql"); Scanner lines = new Scanner(in, "UTF-8")) {
        while (lines.hasNextLine())
          statement.executeUpdate(lines.nextLine());
      } catch (java.io.IOException e) {
        throw new SQLException(e);
      }
    }
  }

  public Connection getConnection() throws SQLException {
    open();
    return connection;
  }

  public boolean executeQuery(String sql) throws SQLException {
    open();
    return statement.execute(sql);
  }

  public int executeUpdate(String sql) throws SQLException {
    open();
    return statement.executeUpdate(sql);
  }

  public ResultSet query(String sql) throws SQLException {
    executeQuery(sql);
    return statement.getResultSet();
  }

  public int countRows(ResultSet rows) throws SQLException {
    rows.last();
    int count = rows.getRow();
    rows.beforeFirst();
    return count;
  }

  public String[][] readRows(ResultSet rows) throws SQLException {
    int columns = rows.getMetaData().getColumnCount();
    List<String[]> list = new ArrayList<>();
    do {
      String[] row = new String[columns];
      for (int i = 0; i < columns; i++)
        row[i] = rows.getString(i + 1);
      list.add(row);
    } while (rows.next());
    return list.toArray(new String[0][]);
  }

  /** Doubles the quotes of a value put into SQL text; null gives an empty value. */
  public static String escape(String value) {
    return value == null ? "" : value.replace("'", "''");
  }

  /** The path of the database a file belongs to: the file's path without its extension. */
  private static String basePathOf(File file) {
    String path = file.getAbsolutePath();
    int dot = path.lastIndexOf('.');
    return dot < 0 ? path : path.substring(0, dot);
  }

  /** True when the file is one of this database's own files. */
  public boolean isActive(File file) {
    return basePathOf(file).equals(new File(getBasePath()).getAbsolutePath());
  }

  /** Deletes the database that the file belongs to, with all its files. */
  public boolean deleteFile(File file, LabelComponent status) {
    String base = basePathOf(file);
    boolean deleted = new File(base + ".script").exists() || new File(base + ".properties").exists();
    for (String extension : FILES)
      deleted &= FileUtils.deleteFile(new File(base + extension));
    status.setStatus("rw.msg.ready");
    return deleted;
  }

  /** Writes all changes to the files and closes; the next use opens the database again. */
  public synchronized void closeDatabase() {
    try {
      if (connection != null && !connection.isClosed()) {
        statement.execute("SHUTDOWN");
        connection.close();
      }
    } catch (SQLException e) {
      Log.logger.debug(e, e);
    }
  }

  public void close() {
    closeDatabase();
  }
}
