/*
 * The sites a list can be imported from, read from the settings <key>.0, <key>.1, ... each as
 * "name|list address|list script|item address|item script". The choice is saved as <key>.sel.
 */
package com;

import java.awt.Component;
import java.awt.event.ActionListener;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JComboBox;

public class SiteComboBox extends JComboBox<String> {
  /**
   * Prefix of every settings key read or written: with key "k", entries come from k.0, k.1, ...,
   * their number from k.count, and the choice from k.sel.
   */
  private final String key;

  public SiteComboBox(String key) {
    this.key = key;
    setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        // Shows only the text before the first '|', so "A|B|C|D|E" appears as "A"; a null value
        // stays null.
        return super.getListCellRendererComponent(list, value == null ? null : value.toString().split("\\|")[0], index, selected, focus);
      }
    });
  }

  public void loadItems() {
    removeAllItems();
    for (int i = 0; i < Context.settings.getInt(key + ".count"); i++)
      addItem(Context.settings.getString(key + "." + i));
    // The saved index is clamped to the last entry: with three sites and k.sel at 5, entry 2 is
    // selected; with no sites nothing is selected.
    if (getSiteCount() > 0)
      setSelectedIndex(Math.min(Context.settings.getInt(key + ".sel"), getSiteCount() - 1));
  }

  public void setAllowNew(boolean allowNew) {
    setEditable(allowNew);
  }

  public void setToolTipText(String tipKey) {
    super.setToolTipText(Context.settings.getText(tipKey));
  }

  public void addSiteListener(ActionListener listener) {
    addActionListener(listener);
  }

  public int getSiteCount() {
    return getItemCount();
  }

  public String getSelectedSite() {
    return (String) getSelectedItem();
  }

  /**
   * Splits the selected entry on '|' and returns field index, with the name at 0; getListUrl
   * through getItemScript read fields 1 to 4.
   */
  private String part(int index) {
    return getSelectedSite().split("\\|")[index];
  }

  public String getListUrl() {
    return part(1);
  }

  public String getListScript() {
    return part(2);
  }

  public String getItemUrl() {
    return part(3);
  }

  public String getItemScript() {
    return part(4);
  }

  /**
   * Stores the selected index, which JComboBox gives as -1 when nothing is selected.
   */
  public void save() {
    Context.settings.setValue(key + ".sel", getSelectedIndex());
  }
}
