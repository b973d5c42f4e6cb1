/*
 * A data set a view can be given.
 */
package com;

public interface Model {
}
