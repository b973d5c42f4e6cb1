/*
 * A panel that can be told to show its content again.
 */
package com;

import javax.swing.JPanel;

public class ContentPanel extends JPanel {
  public void refresh() {
    revalidate();
    repaint();
  }
}
