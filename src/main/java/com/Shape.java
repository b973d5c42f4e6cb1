/*
 * A shape a Transformer paints.
 */
package com;

public interface Shape {
}
