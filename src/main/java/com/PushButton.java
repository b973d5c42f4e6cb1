/*
 * A plain command button labelled with the given text.
 */
package com;

public class PushButton extends BrowseButton {
  public PushButton(String text) {
    super(text);
  }
}
