/*
 * The licence state of this copy. No licence key is shipped or read, so this is an unlicensed
 * (trial, limited) copy.
 */
package com;

public class Edition {
  public Edition(Context context) {
  }

  public static boolean isTrial() {
    return true;
  }

  public static boolean isLimited() {
    return isTrial();
  }
}
