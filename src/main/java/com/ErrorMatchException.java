/*
 * An error string the session was told to watch for came from the server.
 */
package com;

public class ErrorMatchException extends Exception {
  public ErrorMatchException(String errorString) {
    super(errorString);
  }
}
