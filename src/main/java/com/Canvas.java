/*
 * Draws lines and arcs of unit-disc coordinates on a Graphics2D, scale pixels to the unit.
 */
package com;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

public class Canvas {
  private final Graphics2D g;
  private final double scale;

  public Canvas(Graphics2D g, double scale) {
    this.g = g;
    this.scale = scale;
  }

  public void drawLine(double x1, double y1, double x2, double y2) {
    g.draw(new Line2D.Double(x1 * scale, y1 * scale, x2 * scale, y2 * scale));
  }

  public void drawArc(Arc arc) {
    if (arc.radius == 0.0) {
      drawLine(arc.x, arc.y, arc.startAngle, arc.extent);
      return;
    }
    double r = arc.radius * scale;
    // Arc2D counts angles counter-clockwise with y pointing up, so the signs flip.
    g.draw(new Arc2D.Double(arc.x * scale - r, arc.y * scale - r, 2 * r, 2 * r,
        -Math.toDegrees(arc.startAngle), -Math.toDegrees(arc.extent), Arc2D.OPEN));
  }
}
