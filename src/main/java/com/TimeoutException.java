/*
 * The expected text did not come in time.
 */
package com;

public class TimeoutException extends Exception {
}
