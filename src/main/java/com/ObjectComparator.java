package com;

/**
 * Interface to compare two objects.
 */
public interface ObjectComparator {

	/**
	 * Compares the two specified objects to determine their relative ordering.
	 */
	public int compare(Object o1, Object o2);
}
