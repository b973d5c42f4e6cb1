/*
 * The style a shape is painted in.
 */
package com;

public interface Style {
}
