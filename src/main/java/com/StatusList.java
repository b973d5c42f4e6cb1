/*
 * A list of StatusItems, each shown with the icon of its status.
 */
package com;

import java.awt.Component;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

public class StatusList extends JList {
  /**
   * Entries that pair each status code with its icon; it starts empty, so no icon shows until
   * setStatusIcons is called.
   */
  private Vector statusIcons = new Vector();
  private boolean statusVisible;

  public StatusList(ListModel model) {
    super(model);
    setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
        // Every entry of statusIcons is cast to StatusItem, and each one whose code equals the
        // value's sets the icon, so the last match wins; with no match the label keeps the default
        // renderer's result, which has no icon for a non-icon value.
        if (statusVisible && value instanceof StatusItem)
          for (Object icon : statusIcons)
            if (((StatusItem) icon).getStatus() == ((StatusItem) value).getStatus())
              label.setIcon(((StatusItem) icon).getIcon());
        return label;
      }
    });
  }

  public void setStatusIcons(Vector statusIcons) {
    this.statusIcons = statusIcons;
  }

  public void setStatusVisible(boolean statusVisible) {
    this.statusVisible = statusVisible;
  }

  public void setToolTipText(String key) {
    super.setToolTipText(Context.settings.getText(key));
  }
}
