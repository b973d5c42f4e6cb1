/*
 * Runs the program as a user would for the tests: a fresh user folder, the main window, its
 * menu commands, the dialogs they open, and the stand-in servers of stubs/.
 */
package com;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TestSupport {
  static final File home;

  static {
    try {
      home = Files.createTempDirectory("rw-home").toFile();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    System.setProperty("rw.home", home.getPath());
  }

  static void onEdt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  static CatalogueFrame startFrame() throws Exception {
    CatalogueFrame[] frame = new CatalogueFrame[1];
    onEdt(() -> {
      frame[0] = new CatalogueFrame();
      frame[0].setVisible(true);
    });
    return frame[0];
  }

  static JMenuItem item(CatalogueFrame frame, String command) {
    for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
      JMenu menu = frame.getJMenuBar().getMenu(m);
      for (int i = 0; i < menu.getItemCount(); i++)
        if (menu.getItem(i) != null && command.equals(menu.getItem(i).getActionCommand()))
          return menu.getItem(i);
    }
    return null;
  }

  /** Chooses the menu command as a user does; dialogs it opens are left to the test. */
  static void click(CatalogueFrame frame, String command) {
    SwingUtilities.invokeLater(() -> item(frame, command).doClick());
  }

  /** Waits for a shown window that the test accepts. */
  static <T extends Window> T window(Class<T> type, Predicate<T> accept) throws Exception {
    for (int i = 0; i < 300; i++) {
      for (Window window : Window.getWindows())
        if (type.isInstance(window) && window.isShowing() && accept.test(type.cast(window)))
          return type.cast(window);
      Thread.sleep(100);
    }
    fail("no " + type.getSimpleName() + " shown");
    return null;
  }

  static <T extends Component> T find(Container root, Class<T> type, Predicate<T> accept) {
    for (Component child : root.getComponents()) {
      if (type.isInstance(child) && accept.test(type.cast(child)))
        return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type, accept);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** Answers the next message or question with the option given; returns its message. */
  static String answer(int option) throws Exception {
    JDialog dialog = window(JDialog.class, d -> find(d, JOptionPane.class, p -> true) != null);
    JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
    String message = String.valueOf(pane.getMessage());
    onEdt(() -> pane.setValue(option));
    return message;
  }

  /** Presses the button with the key's text as soon as it is enabled. */
  static void press(Container root, String textKey) throws Exception {
    String text = Context.settings.getText(textKey);
    AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
    await(button::isEnabled);
    onEdt(button::doClick);
  }

  /** Waits until the condition holds. */
  static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 300 && !condition.call(); i++)
      Thread.sleep(100);
    if (!condition.call())
      fail("condition not reached");
  }

  /** Starts a stand-in of stubs/ and waits until it is ready. */
  static Process startStub(String name, int port) throws Exception {
    Process stub = new ProcessBuilder("java", "stubs/" + name + ".java", String.valueOf(port)).redirectErrorStream(true).start();
    String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
    if (line == null || !line.endsWith("ready"))
      fail(name + " did not start: " + line);
    return stub;
  }
}
