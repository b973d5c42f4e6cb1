/*
 * The running program as its parts see it: the open database and the item checker.
 */
package com;

public interface AppSession {
  static LoanStore getDatabase() {
    return MainFrame.getDatabase();
  }

  ItemChecker getItemChecker();
}
