/*
 * The main window's frame: its File and Edit menus, the display, the status bar, the busy
 * cursor, and the component that last held the focus, on which the Edit commands act.
 */
package com;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class BaseFrame extends JFrame implements Context {
  /** Set by main: the program ends when its window is shut down. */
  static boolean exitOnShutdown;

  protected final JMenu fileMenu = new JMenu(settings.getText("rw.msg.filemenu"));
  protected final JMenu toolsMenu = new JMenu(settings.getText("rw.msg.editmenu"));
  protected JMenuItem newItem;
  protected JMenuItem openItem;
  protected JMenuItem printItem;
  protected JMenuItem exitItem;
  protected JMenuItem prefsItem;
  protected final JPanel display = new JPanel(new CardLayout());
  protected Component focusOwner;
  protected final LabelComponent statusBar = new LabelComponent("rw.msg.ready");
  protected final Navigator navigator = new Navigator(null);

  public BaseFrame() {
    this(settings.getText("rw.msg.title"));
  }

  public BaseFrame(String title) {
    super(title);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        shutdown();
      }
    });
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
      if (e.getNewValue() instanceof Component && SwingUtilities.getWindowAncestor((Component) e.getNewValue()) == this)
        focusOwner = (Component) e.getNewValue();
    });
  }

  public LabelComponent getStatusBar() {
    return statusBar;
  }

  public void setBusy(boolean busy) {
    Dialogs.setBusy(busy);
  }

  public void setPreference(String key, boolean value) {
    settings.setFlag(key, value);
  }

  /** Closes the window and its dialogs; ends the program when main started it. */
  public void shutdown() {
    for (Window window : getOwnedWindows())
      window.dispose();
    dispose();
    if (exitOnShutdown)
      System.exit(0);
  }
}
