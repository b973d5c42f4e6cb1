/*
 * The one store of texts and settings: the shipped settings.properties under the user's own
 * user.properties, with the system properties (file.separator and the like) beneath both.
 * Preferences adds the writing side; Context.settings, AppContext and Messages.getInstance()
 * all hand out the same Preferences object.
 */
package com;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Messages {
  /** Shipped texts and defaults, over the system properties. */
  protected final Properties defaults = new Properties(System.getProperties());
  /** What the user has set, over the defaults. */
  protected final Properties values = new Properties(defaults);

  public Messages() {
    try (InputStream in = Messages.class.getResourceAsStream("settings.properties")) {
      defaults.load(in);
    } catch (Exception e) {
      throw new IllegalStateException("settings.properties missing", e);
    }
  }

  public static Messages getInstance() {
    return Preferences.getInstance();
  }

  /** Returns the value, or null when the key is unknown. */
  public String getString(String key) {
    return values.getProperty(key);
  }

  public String getString(String key, String defaultValue) {
    return values.getProperty(key, defaultValue);
  }

  /** Returns the text, or the key itself when there is none. */
  public String getText(String key) {
    return getString(key, key);
  }

  public String getText(String key, Object[] args) {
    return MessageFormat.format(getText(key), args);
  }

  public String format(String key, Object[] args) {
    return getText(key, args);
  }

  public String getOptionalText(String key) {
    return getString(key);
  }

  public int getInt(String key) {
    try {
      return Integer.parseInt(getString(key).trim());
    } catch (RuntimeException e) {
      return 0;
    }
  }

  /** A comma separated value as an array. */
  public String[] getStringArray(String key) {
    String value = getString(key);
    return value == null ? new String[0] : value.split(",");
  }

  /** A value stored as "width,height". */
  public Dimension getDimension(String key, Dimension defaultValue) {
    String[] parts = getStringArray(key);
    try {
      return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    } catch (RuntimeException e) {
      return defaultValue;
    }
  }

  public int getConfirmMode() {
    return getInt("rw.user.cfm.mode");
  }

  /** The image resource the key names, or a blank 16 x 16 placeholder. */
  public Icon getIcon(String key) {
    String path = key == null ? null : getString(key);
    URL url = (path == null || path.isEmpty()) ? null : Messages.class.getResource(path);
    if (url != null)
      return new ImageIcon(url);
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  /** The edition of this copy, from the shipped file only. */
  public int getEdition() {
    return Integer.parseInt(defaults.getProperty("rw.edition"));
  }
}
