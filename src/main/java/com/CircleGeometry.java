/*
 * Static geometry helpers that turn two points into an arc record, or a straight segment when the
 * points allow no arc, and draw it on a canvas.
 */
package com;

/**
 * Provides geometric calculations based on a circle.
 */
public class CircleGeometry {
	/**
	 * Flag indicating whether to draw the fast approximation.
	 */
	public static boolean useFastPath;
	/**
	 * Note: this is not thread-safe. It is used to re-use objects.
	 */
	static Point chord = new Point();
	/**
	 * Shared scratch objects, overwritten by arcBetween and reflectAbout on every call.
	 */
	static Point midpoint = new Point();
	static Point normal = new Point();
	static Point center = new Point();
	static Point tmpPoint = new Point();
	static Point tmpVector = new Point();
	static Arc tmpArc = new Arc();

	/**
	 * Draw an arc between two points.
	 */
	public static void drawArcBetween(Canvas canvas, Point p1, Point p2) {
		// With the flag set, a straight line replaces the arc computation.
		if (useFastPath) {
			canvas.drawLine(p1.x, p1.y, p2.x, p2.y);
		} else {
			arcBetween(p1, p2, tmpArc);
			canvas.drawArc(tmpArc);
		}
	}

	/**
	 * Doubles the value of the sine.
	 */
	public static double doubleValue(double a) {
		return 2.0 * Trig.sin(a);
	}

	/**
	 * Returns the distance between two points.
	 */
	public static double distance(final Point p1,	final Point p2) {
		// Euclidean distance; for example, (0,0) and (3,4) give sqrt(9+16) = 5.
		return Math.sqrt(Trig.square((p1.x - p2.x)) + Trig.square((p1.y - p2.y)));
	}

	/**
	 * Compute the arc between two points.
   * <p>
	 * The result is stored in the given arc, or in a new one if it is null.
	 */
	public static Arc arcBetween(final Point p1, final Point p2, Arc out) {
		// Passing null allocates a new result. Passing an Arc reuses it, as drawArcBetween does
		// with tmpArc.
		if (out == null) {
			out = new Arc();
		}
		double start;
		double extent;
		// Handle flat lines.
		if (isStraightPair(p1, p2)) {
			// A zero radius marks a straight segment; the second point's coordinates are kept in
			// the angle fields.
			out.radius = 0.0;
			out.x = p1.x;
			out.y = p1.y;
			out.startAngle = p2.x;
			out.extent = p2.y;
			return out;
		}
		// Arc: handle non-flat lines. 
		double n1 = 1.0 + p1.length();
    double n2 = 1.0 + p2.length();
    // The divisor is twice the cross product of p1 and p2, which is zero when the points lie on
    // one line through the origin. The straight-pair check above returns before that case is
    // reached.
    double w = 1.0 / (2.0 * (p1.x * p2.y - p2.x * p1.y));
    center.set((n1 * p2.y - n2 * p1.y) * w, -(n1 * p2.x - n2 * p1.x) * w);
    double radius = distance(center, p2);
    tmpVector.setDifference(p1, center);
    double a1 = tmpVector.angle();
    tmpPoint.setDifference(p2, center);
    double a2 = tmpPoint.angle();
    // Convert negative angles to positive ones [0, 2*PI)
    if (a1 < 0.0) a1 += 2 * Math.PI;
    if (a2 < 0.0) a2 += 2 * Math.PI;
    // Start angle and extent, wrapped into [-PI, PI]
    start = a1;
    extent = a2 - a1;
    // Picks the shorter way around. For example, a1 = 0.1 and a2 = 6.0 give 5.9, which exceeds π,
    // so the extent becomes 5.9 - 2π ≈ -0.383.
    if (extent > Math.PI) {
    	extent -= 2 * Math.PI;
    } else if (extent < -Math.PI) {
    	extent += 2 * Math.PI;
    } 
    // Store arc values.
		out.x = center.x;
		out.y = center.y;
		out.radius = radius;
		out.startAngle = start;
		out.extent = extent;
		return out;
	}

	/**
	 * Calculates the cosine of half the given value.
	 */
	public static double halfValue(double a) {
	  return Trig.cos(a * 0.5);
	}

	/**
	 * Checks whether either point is at the origin or both lie on one line through it.
	 */
	static boolean isStraightPair(Point p1, Point p2) {
		double length1 = p1.length();
		double length2 = p2.length();
		double a1 = p1.angle();
		double a2 = p2.angle();
		// True when either point is within the tolerance of the origin, or when the angle
		// difference is within the tolerance of 0, π or -π.
		return (length1 < 1.0000000000000002e-06 || length2 < 1.0000000000000002e-06 || 
						  ((length1 >= 1.0000000000000002e-06 && length2 >= 1.0000000000000002e-06) && (
								   (Math.abs(a1 - a2) < 1.0000000000000002e-06)
								|| (Math.abs((a1 - a2) - Math.PI) < 1.0000000000000002e-06)
								|| (Math.abs((a1 - a2) + Math.PI) < 1.0000000000000002e-06)
                )
						  )
		       );
	}

	/**
	 * Update the coordinates of the point to reflect across the given reference.
   */
	public static void reflectAbout(Point p, Point ref) {
		// Writes into the shared static scratch points, so concurrent calls interfere.
		chord.setDifference(p, ref);
		midpoint.assign(ref);
		normal.setFrom(midpoint, p);
		normal.scale(1.0);
		p.reflect(chord, normal);
	}

}
