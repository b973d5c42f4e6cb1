/*
 * One loan: to whom, when, and when it is due.
 */
package com;

public class LoanRecord {
  public final String loanTo;
  public final String loanDate;
  public final String loanDue;

  public LoanRecord(String loanTo, String loanDate, String loanDue) {
    this.loanTo = loanTo;
    this.loanDate = loanDate;
    this.loanDue = loanDue;
  }
}
