/*
 * The program's main window and its start. The page selector chooses between the records
 * view and the four search pages of the acquisition pane.
 */
package com;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The main window: it builds the Edit and Acquire menus, opens the store named by rw.user.dbname,
 * and puts the records view and the acquisition pane on a card layout under a page selector.
 * pageId holds the page shown: -1 for the records, or 0 to 3 for a search page. Selector index i
 * always stands for page i - 1. switchPage, setAcquisitionEnabled and the selector's listener call
 * each other, and the check that the selector already names pageId stops that loop. main marks the
 * program to end when the window shuts down.
 */
public class CatalogueFrame extends MainFrame implements AppSession, Host, Workspace {
  private int pageId = -1;

  public static void main(String[] args) {
    exitOnShutdown = true;
    SwingUtilities.invokeLater(() -> new CatalogueFrame().setVisible(true));
  }

  public CatalogueFrame() {
    super(Context.settings.getText("rw.msg.title"));
    installSkinLookAndFeel();
    applyLookAndFeel();
    // Each label key drops the EDIT prefix and is lowercased, so EDITUNDO gives rw.msg.undo. When
    // prefsItem is set, the items go before the menu's last two items; otherwise they are
    // appended.
    for (String command : new String[] {"EDITUNDO", "EDITCUT", "EDITCOPY", "EDITPASTE", "EDITDEL", "EDITSELALL"})
      toolsMenu.add(Context.createButton("rw.msg." + command.substring(4).toLowerCase(), command, this), toolsMenu.getItemCount() - (prefsItem == null ? 0 : 2));
    toolsMenu.addSeparator();
    toolsMenu.add(Context.createButton("rw.msg.gblchg", "GBLCHG", this));
    acquisitionMenu.insert(Context.createButton("rw.msg.acqent", "ACQENT", this), 0);
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    menuBar.add(toolsMenu);
    menuBar.add(acquisitionMenu);
    setJMenuBar(menuBar);

    database = new CatalogueStore(Context.settings.getString("rw.user.dbname"));
    viewPanel = new CatalogueView(this, this, (CatalogueStore) database);
    acquisitionPane = new AcquisitionPane();
    display.add(viewPanel, "view");
    display.add(acquisitionPane, "acq");
    pageSelector = new ChoiceBox(new String[] {Context.settings.getText("rw.msg.page.view"), Context.settings.getText("rw.msg.page.0"),
        Context.settings.getText("rw.msg.page.1"), Context.settings.getText("rw.msg.page.2"), Context.settings.getText("rw.msg.page.3")});
    // Choosing an entry switches without the database check, so the records view can always be
    // reached.
    pageSelector.addActionListener(e -> switchPage(getSelectedIndex(), false));
    JPanel top = new JPanel(new BorderLayout());
    top.add(pageSelector, BorderLayout.WEST);
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(display, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    setSize(Context.settings.getDimension("rw.user.main.dim", new Dimension(800, 600)));
    setPreference("rw.user.mainwindow", true);
  }

  public ItemChecker getItemChecker() {
    return new ItemChecker((CatalogueStore) database);
  }

  public boolean canClose() {
    return viewPanel.canClose();
  }

  public Session getSession() {
    return viewPanel.getSession();
  }

  public boolean canAcquire() {
    return database != null;
  }

  public Workspace getWorkspace() {
    return this;
  }

  public void setWaiting(boolean flag) {
    setBusy(flag);
  }

  public void reload() {
    viewPanel.rebuild();
  }

  public boolean canProceed() {
    return database != null;
  }

  /**
   * Shows the search pages when enabled, the records otherwise; the records view is in the
   * window only while it shows, and the page selector names the page shown.
   */
  public void setAcquisitionEnabled(boolean flag) {
    if (flag) {
      // The records view is in the display only while it is shown; the else branch puts it back.
      display.remove(viewPanel);
    } else {
      if (viewPanel.getParent() != display)
        display.add(viewPanel, "view");
      // Going back to the records resets pageId so that the selector moves to index 0.
      pageId = -1;
    }
    ((CardLayout) display.getLayout()).show(display, flag ? "acq" : "view");
    // setSelectedIndex fires the selector's listener, which calls switchPage again. Once the index
    // matches, this call is skipped, which ends the loop.
    if (pageSelector.getSelectedIndex() != pageId + 1)
      pageSelector.setSelectedIndex(pageId + 1);
  }

  /** Shows a search page; focus goes to its query when asked. */
  public void showPage(int page, boolean proceed, boolean focus) {
    if (switchPage(page, proceed) && focus)
      acquisitionPane.queryField.requestFocusInWindow();
  }

  public void acquire(boolean isEntry) {
    // Entry mode opens the records view, page -1; otherwise search page 0 opens.
    showPage(isEntry ? -1 : 0, false, true);
  }

  /** Page -1 is the records view, 0 to 3 the search pages. */
  public boolean switchPage(int newPage, boolean proceed) {
    // A false result means nothing changed, and showPage then leaves the focus where it is.
    if (proceed && !canProceed())
      return false;
    // The pane loads its address only when the page changes, so choosing the same page again keeps
    // its content.
    if (newPage >= 0 && newPage != pageId)
      acquisitionPane.showPage(newPage);
    pageId = newPage;
    setAcquisitionEnabled(newPage >= 0);
    return true;
  }

  public int getPageId() {
    return pageId;
  }

  public Host getHost() {
    return this;
  }

  /** Edit > Preferences: the settings page, saved on OK. */
  public void openPrefs() {
    JDialog dialog = new JDialog(this, Context.settings.getText("rw.msg.uidlg.title"), true);
    UiSettingsPanel panel = new UiSettingsPanel(this);
    BrowseButton okButton = new BrowseButton("rw.msg.ok");
    okButton.addActionListener(e -> {
      // While save() returns false the dialog stays open; the look and feel is applied again only
      // after a successful save.
      if (panel.save()) {
        dialog.setVisible(false);
        applyLookAndFeel();
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(okButton);
    dialog.getContentPane().add(panel, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    dialog.dispose();
  }

  public int pageIndex(int index) {
    // The inverse of the selector mapping: index 3 gives page 2, and index 0 gives -1, the
    // records.
    return index - 1;
  }
}
