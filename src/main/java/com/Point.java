/*
 * A mutable point or vector of the plane, as CircleGeometry reuses it.
 */
package com;

public class Point {
  public double x;
  public double y;

  public Point() {
  }

  public Point(double x, double y) {
    set(x, y);
  }

  public void set(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void set(Point p) {
    set(p.x, p.y);
  }

  public void assign(Point p) {
    set(p);
  }

  public void add(Point p) {
    set(x + p.x, y + p.y);
  }

  /** This becomes a - b. */
  public void setDifference(Point a, Point b) {
    set(a.x - b.x, a.y - b.y);
  }

  /** This becomes the vector from a to b. */
  public void setFrom(Point a, Point b) {
    setDifference(b, a);
  }

  public void scale(double factor) {
    set(x * factor, y * factor);
  }

  /** The squared distance from the origin. */
  public double length() {
    return x * x + y * y;
  }

  public double angle() {
    return Math.atan2(y, x);
  }

  /** Moves this point by twice the part of vector along normal. */
  public void reflect(Point vector, Point normal) {
    double n = normal.length();
    if (n == 0.0)
      return;
    double k = 2.0 * (vector.x * normal.x + vector.y * normal.y) / n;
    set(x - k * normal.x, y - k * normal.y);
  }
}
