/*
 * A row of the list import: an item's name with its status code (0 not found, 1 listed,
 * 2 added with image, 3 added, 4 duplicate), or the icon that shows a status.
 */
package com;

import javax.swing.Icon;

public class StatusItem {
  private final String name;
  private final Icon icon;
  private int status;

  public StatusItem(String name, int status) {
    this(name, null, status);
  }

  public StatusItem(Icon icon, int status) {
    this(null, icon, status);
  }

  private StatusItem(String name, Icon icon, int status) {
    this.name = name;
    this.icon = icon;
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public Icon getIcon() {
    return icon;
  }

  public String toString() {
    return name;
  }
}
