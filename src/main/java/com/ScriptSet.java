/*
 * The list script, item address and item script that replace those of the chosen site.
 */
package com;

public class ScriptSet {
  private final String listScript;
  private final String itemUrl;
  private final String itemScript;

  public ScriptSet(String listScript, String itemUrl, String itemScript) {
    this.listScript = listScript;
    this.itemUrl = itemUrl;
    this.itemScript = itemScript;
  }

  public String getListScript() {
    return listScript;
  }

  public String getItemUrl() {
    return itemUrl;
  }

  public String getItemScript() {
    return itemScript;
  }
}
