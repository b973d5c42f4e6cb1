/*
 * Text helpers of the list import: the downloaded page kept in a temporary file for the log,
 * and Python values as Java text.
 */
package com;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.python.core.PyObject;

public class TextUtil {
  public static void dumpSource(String source) {
    try {
      File file = File.createTempFile("listpage", ".html");
      Files.write(file.toPath(), String.valueOf(source).getBytes(StandardCharsets.UTF_8));
      Cleaner.add(file);
      Log.internal.debug("List page saved to " + file);
    } catch (IOException e) {
      Log.internal.debug(e, e);
    }
  }

  public static String toText(PyObject value) {
    return value == null ? "" : value.__str__().toString();
  }
}
