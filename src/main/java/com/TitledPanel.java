/*
 * A panel framed by a titled border, with its tool tip, both from the settings store.
 */
package com;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TitledPanel extends JPanel {
  public TitledPanel(String key, String tipKey) {
    this(new FlowLayout(), key, tipKey);
  }

  public TitledPanel(LayoutManager layout, String key, String tipKey) {
    super(layout);
    setBorder(BorderFactory.createTitledBorder(Context.settings.getText(key)));
    setToolTipText(Context.settings.getText(tipKey));
  }
}
