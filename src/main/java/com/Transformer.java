package com;

/**
 * A transformer can modify the way a shape looks
 * when it is painted.
 */
public interface Transformer {

	/**
	 * A transformer can modify the way the shape looks
	 * when it is painted.
	 */
	public void apply(Canvas g, Shape shape, Style style);
}
