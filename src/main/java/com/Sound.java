/*
 * An entry of the sound list: the sound file and the list item that names it.
 */
package com;

public class Sound {
  public final String file;
  public final String name;

  public Sound(String file, String name) {
    this.file = file;
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
