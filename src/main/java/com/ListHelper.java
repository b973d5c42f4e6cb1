/*
 * Helper the list step holds for its list; it needs no state of its own.
 */
package com;

class ListHelper {
}
