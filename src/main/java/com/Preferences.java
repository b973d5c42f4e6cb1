/*
 * The writing side of the settings store. Every change is saved at once to user.properties in
 * the user folder (system property rw.home, default ~/.catalogue), which a new Preferences
 * reads back.
 */
package com;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Preferences extends Messages {
  private static Preferences instance;
  private final Properties user = new Properties();

  public Preferences() {
    File file = getUserFile();
    if (file.exists()) {
      try (InputStream in = new FileInputStream(file)) {
        user.load(in);
      } catch (IOException e) {
        System.err.println("Could not read " + file + ": " + e);
      }
      values.putAll(user);
    }
  }

  public static synchronized Preferences getInstance() {
    if (instance == null)
      instance = new Preferences();
    return instance;
  }

  public static Preferences get() {
    return getInstance();
  }

  /** The folder that holds the user's settings, log and database. */
  public static File getUserFolder() {
    File folder = new File(System.getProperty("rw.home", System.getProperty("user.home") + File.separator + ".catalogue"));
    folder.mkdirs();
    return folder;
  }

  static File getUserFile() {
    return new File(getUserFolder(), "user.properties");
  }

  public boolean getBoolean(String key) {
    return Boolean.parseBoolean(getString(key));
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    String value = getString(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public boolean getFlag(String key) {
    return getBoolean(key);
  }

  public void setFlag(String key, boolean value) {
    setString(key, String.valueOf(value));
  }

  public void setBoolean(String key, boolean value) {
    setString(key, String.valueOf(value));
  }

  public void setText(String key, String value) {
    setString(key, value);
  }

  public void setValue(String key, Integer value) {
    setString(key, value == null ? null : value.toString());
  }

  public void setDimension(String key, Dimension size) {
    setString(key, size.width + "," + size.height);
  }

  /** Stores the value, or removes the user's value when it is null, and saves the file. */
  public synchronized void setString(String key, String value) {
    if (value == null) {
      user.remove(key);
      values.remove(key);
    } else {
      user.setProperty(key, value);
      values.setProperty(key, value);
    }
    try (OutputStream out = new FileOutputStream(getUserFile())) {
      user.store(out, "User settings");
    } catch (IOException e) {
      System.err.println("Could not save settings: " + e);
    }
  }
}
