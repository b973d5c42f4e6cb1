/*
 * Looks up one item of an imported list: fetches its page (the link, read against the item
 * address), runs the item script on it with the page as "source", and adds the "title",
 * "author" and "isbn" the script sets as a record. An "image" address the script sets is saved
 * as the record's .GIF. Answers the status: 0 not found, 2 added with image, 3 added,
 * 4 duplicate, 1 when cancelled.
 */
package com;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

public class ItemChecker {
  private final CatalogueStore store;
  private volatile boolean cancelled;

  public ItemChecker(CatalogueStore store) {
    this.store = store;
  }

  public int check(String link, String itemUrl, String itemScript) throws Exception {
    if (cancelled)
      return 1;
    URL page = new URL(new URL(itemUrl), link);
    PythonInterpreter interp = new PythonInterpreter();
    interp.set("source", new HTTPConnection().getPage(page));
    interp.execfile(itemScript);
    String title = value(interp, "title");
    String isbn = value(interp, "isbn");
    if (title.isEmpty())
      return 0;
    if (!isbn.isEmpty() && store.findIsbn(isbn) != null)
      return 4;
    String key = store.addItem(title, value(interp, "author"), isbn);
    String image = value(interp, "image");
    if (image.isEmpty())
      return 3;
    File file = new File(store.getBasePath() + "." + Context.settings.getString("rw.user.imagedir"), key + ".GIF");
    file.getParentFile().mkdirs();
    try (InputStream in = new URL(page, image).openStream()) {
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return 2;
  }

  private static String value(PythonInterpreter interp, String name) {
    PyObject value = interp.get(name);
    return value == null ? "" : value.toString();
  }

  public void cancel() {
    cancelled = true;
  }
}
