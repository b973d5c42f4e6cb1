/*
 * The trigonometry CircleGeometry uses.
 */
package com;

public class Trig {
  public static double sin(double a) {
    return Math.sin(a);
  }

  public static double cos(double a) {
    return Math.cos(a);
  }

  /**
   * Multiplies a by itself, so square(-3) gives 9.
   */
  public static double square(double a) {
    return a * a;
  }
}
