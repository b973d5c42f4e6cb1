/*
 * Reports an error as rw.user.errhnd says: "D" in a dialog, "S" on the error stream, "M" (mixed)
 * both. It is always logged.
 */
package com;

public class ErrorReporter {
  public static void report(String message, Exception e) {
    Log.logger.debug(message, e);
    String mode = Preferences.getInstance().getString("rw.user.errhnd", "M");
    if (!mode.equals("D"))
      System.err.println(message + " " + e);
    if (!mode.equals("S"))
      Dialogs.showError(null, null, message + "\n" + e.getMessage(), Context.settings.getText("rw.msg.errortitle"));
  }
}
