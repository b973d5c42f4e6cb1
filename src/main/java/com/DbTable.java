/*
 * Base of the table loaders, with the names of the tables loaded so far.
 */
package com;

import java.util.Vector;

public class DbTable {
  protected static final Vector<String> tables = new Vector<>();

  public static void register(String table) {
    if (!tables.contains(table))
      tables.add(table);
  }
}
