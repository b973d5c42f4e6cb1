/*
 * Opens a web page outside the program: in the browser the settings name, or else in the
 * system's browser.
 */
package com;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class Browser {
  public static void open(String url) throws IOException {
    String browser = Context.settings.getString("rw.user.extbrws", "");
    if (!Context.settings.getFlag("rw.user.findextbrws") && !browser.isEmpty())
      new ProcessBuilder(browser, url).start();
    else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      Desktop.getDesktop().browse(URI.create(url));
    else
      throw new IOException("No browser to open " + url);
  }
}
