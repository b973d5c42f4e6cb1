/*
 * The one view of the main window: a table of the database's records. It imports comma
 * separated, tab separated and text files as records, and runs the confirmed acquisition
 * dialog's work as its default session.
 */
package com;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CatalogueView extends ViewPanel {
  private final CatalogueStore store;
  private final DefaultTableModel tableModel = new DefaultTableModel() {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  final JTable table = new JTable(tableModel);
  private int importCount;
  private int errorCount;
  private volatile boolean aborted;

  public CatalogueView(AppSession as, Host host, CatalogueStore store) {
    super(as, host);
    this.store = store;
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
    session = new Session(this);
    refreshView();
  }

  /**
   * Reads the file's rows as records: Title, Author and ISBN separated by commas (format 0) or
   * tabs (format 1), or a title alone on each line of a text file (format 2). A row with other
   * fields counts as an error.
   */
  public void runImport(String file, int format, Entry entry) {
    importCount = 0;
    errorCount = 0;
    aborted = false;
    try {
      Vector<String> lines = new Vector<>();
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine())
          if (!line.trim().isEmpty())
            lines.add(line);
      }
      for (int i = 0; i < lines.size() && !aborted; i++) {
        ProgressEvent event = new ProgressEvent(this);
        event.setCurrent(i + 1);
        event.setTotal(lines.size());
        String[] fields = format == 2 ? new String[] {lines.get(i).trim(), "", ""} : lines.get(i).split(format == 0 ? "," : "\t", -1);
        if (fields.length != 3) {
          errorCount++;
          event.setMessage(Context.settings.getText("rw.msg.iw.badrow", new Object[] {i + 1, lines.get(i)}));
          Log.main.debug(event.getMessage());
          entry.onError(event);
          continue;
        }
        store.addItem(fields[0].trim(), fields[1].trim(), fields[2].trim());
        importCount++;
        entry.onProgress(event);
      }
    } catch (IOException | java.sql.SQLException e) {
      errorCount++;
      reportError(entry, e);
    }
    store.refresh();
    javax.swing.SwingUtilities.invokeLater(this::refreshView);
  }

  public int getImportCount() {
    return importCount;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public void abort() {
    aborted = true;
  }

  public void refreshView() {
    tableModel.setDataVector(store.getRows(), store.getHeaders());
  }

  public int pageAt(int index) {
    return index;
  }

  /** Runs the work of the confirmed acquisition dialog, if any, and reads the records again. */
  protected Task defaultSession() {
    return new Task() {
      public Object work() {
        WizardDialog request = WizardDialog.takeConfirmed();
        try {
          if (request != null)
            request.apply(store);
        } catch (java.sql.SQLException e) {
          ErrorReporter.report("Error changing records.", e);
        }
        store.refresh();
        return null;
      }
    };
  }

  protected Task createSession(int mode, String[] fields, String tblName, String sortString, boolean openall) {
    session = new Session(this);
    return defaultSession();
  }

  public void clearView() {
    tableModel.setRowCount(0);
  }

  public String getTitle() {
    return Context.settings.getText("rw.msg.title");
  }

  public void rebuild() {
    store.refresh();
    refreshView();
  }

  public void stop() {
    session.close();
  }

  public void startView() {
    rebuild();
  }

  public void saveState() {
    prefs.setValue("rw.user.view.row", getCurrentRow());
  }

  public void loadState() {
    int row = prefs.getInt("rw.user.view.row");
    if (row >= 0 && row < getRowCount())
      table.setRowSelectionInterval(row, row);
  }

  public void nextPage() {
    int row = Math.min(getCurrentRow() + 1, getRowCount() - 1);
    if (row >= 0)
      table.setRowSelectionInterval(row, row);
  }

  public void validateView() {
    revalidate();
  }

  public void prepare() {
    resetState();
    session = new Session(this);
  }

  public int getCurrentRow() {
    return table.getSelectedRow();
  }

  public int getRowCount() {
    return table.getRowCount();
  }

  public void finish() {
    store.refresh();
    refreshView();
  }

  public void addEntry(String value, int length, Entry entry) {
    addEntryFlagged(value, length, false, entry);
  }

  /** Adds a record titled with the value cut to length; a flagged entry is logged. */
  public void addEntryFlagged(String value, int length, boolean flagged, Entry entry) {
    try {
      store.addItem(value.length() > length ? value.substring(0, length) : value, "", "");
      if (flagged)
        Log.main.debug(value);
    } catch (java.sql.SQLException e) {
      reportError(entry, e);
    }
  }

  private void reportError(Entry entry, Exception e) {
    ProgressEvent event = new ProgressEvent(this);
    event.setException(e);
    event.setMessage(e.getMessage());
    entry.onError(event);
  }

  public int getColumnCount() {
    return table.getColumnCount();
  }

  /** True when the files are of the types this view imports. */
  public boolean accepts(String[] resources) {
    for (String resource : resources)
      if (!resource.matches("(?i).*\\.(csv|tab|txt)"))
        return false;
    return true;
  }

  public void resizeView(int width, int height) {
    setSize(width, height);
  }

  public void assign(Model model) {
    rebuild();
  }

  public String getTypeName() {
    return Context.settings.getText("rw.msg.col.Title");
  }

  public LoanStore getCurrentItem() {
    return store;
  }
}
