/*
 * Debug log of the program. Every line is kept for show(); with rw.user.logf on it is also
 * appended to catalogue.log in the user folder.
 */
package com;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Log {
  public static final Log logger = new Log("app");
  public static final Log main = new Log("main");
  public static final Log internal = new Log("internal");

  private static final StringBuffer text = new StringBuffer();
  private final String name;

  private Log(String name) {
    this.name = name;
  }

  public void debug(Object message) {
    String line = new Date() + " [" + name + "] " + message + "\n";
    synchronized (text) {
      text.append(line);
    }
    if (Preferences.getInstance().getBoolean("rw.user.logf", false)) {
      try (FileWriter out = new FileWriter(Preferences.getUserFolder() + "/catalogue.log", true)) {
        out.write(line);
      } catch (IOException e) {
        System.err.print(line);
      }
    }
  }

  public void debug(Object message, Throwable e) {
    StringWriter trace = new StringWriter();
    if (e != null)
      e.printStackTrace(new PrintWriter(trace));
    debug(message + "\n" + trace);
  }

  /** The lines logged so far. */
  public static String getText() {
    return text.toString();
  }

  /** Shows the log in a dialog. */
  public static void show() {
    JTextArea area = new JTextArea(getText(), 20, 70);
    area.setEditable(false);
    JOptionPane.showMessageDialog(null, new JScrollPane(area), "Log", JOptionPane.PLAIN_MESSAGE);
  }

  public static void showLog() {
    show();
  }
}
