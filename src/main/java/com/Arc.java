/*
 * An arc of a circle: centre, radius, start angle and extent in radians. A radius of 0 marks a
 * straight segment from (x, y) to (startAngle, extent).
 */
package com;

public class Arc {
  public double x;
  public double y;
  public double radius;
  public double startAngle;
  public double extent;
}
