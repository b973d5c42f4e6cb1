/*
 * Shared color constants for the user interface, used as plain static fields.
 */
package com;

import java.awt.Color;

/**
 * Just a class to hold useful GUI colors.
 */
public class UiColors {
  /** Header color: a dull bluish gray. */
  public final static Color headerColor = new Color(128, 128, 192);
  /** The default text color. */
  public final static Color textColor = Color.black;
  /** The default highlight color. */
  public final static Color focusColor = headerColor;
  /**
   * Pale tint with full blue and equal red and green.
   */
  public final static Color lightColor = new Color(204, 204, 255);
}
