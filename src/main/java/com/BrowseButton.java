/*
 * JButton whose label and tooltip text come from the preferences by key. Its getToolTipText
 * returns nothing while the matching tooltip preference is off.
 */
package com;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button whose text and tooltips are looked up
 * from the preferences by key.
 */
public class BrowseButton extends JButton {
  /**
   * Static and reassigned by every button's init().
   */
  protected static Preferences prefs;
  protected boolean tooltipsOnlyFlag;
  
  public BrowseButton() {
    super();
    init();
  }
  
  public BrowseButton(String key) {
    // The key is also passed as the second argument of the lookup.
    super(Preferences.get().getString(key, key));
    init();
  }
  
  public BrowseButton(Icon icon) {
    super(icon);
    init();
  }
  
  private void init() {
    prefs = Preferences.get();
    setMargin(new Insets(2, 5, 2, 5));
    tooltipsOnlyFlag = false;
  }
  
  /**
   * Override tooltip to get the message from the key.
   */
  public void setToolTipText(String key) {
    // Null clears the tooltip instead of being looked up.
    if (key == null) {
      super.setToolTipText(null);
    } else {
      super.setToolTipText(prefs.getString(key));
    }
  }
  
  /**
   * Set the button text from the message for the key.
   */
  public void setTextKey(String key) {
    super.setText(prefs.getString(key));
  }
  
  /**
   * Set flag indicating the button will show
   * tooltips if the toolbar tooltips option is TRUE.
   */
  public void setTooltipsOnly(boolean enable) {
    tooltipsOnlyFlag = enable;
  }

  /**
   * Get the tooltip from the preferences but first 
   * check whether we are showing tooltips to TRUE.
   */
  public String getToolTipText() {
    // Toolbar buttons follow "rw.user.tt.tbar" and others follow "rw.user.tt"; both default to
    // true and are the keys saved by the settings page.
    if (tooltipsOnlyFlag) {
      if (!prefs.getBoolean("rw.user.tt.tbar", true)) return null;
    } else {
      if (!prefs.getBoolean("rw.user.tt", true)) return null;
    }
    return super.getToolTipText();
  }
  
}
