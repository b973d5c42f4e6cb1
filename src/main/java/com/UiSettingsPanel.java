/*
 * Builds a settings page of five titled groups laid out on one GridBagLayout: look-and-feel radio
 * buttons from the installed look and feels plus a skin list, window options, tooltip options,
 * error handling options and external browser options. The constructor seeds each control from the
 * preferences, and save() writes the controls back, mostly under the same "rw.user.*" keys. Two
 * listeners keep enable states in step with the user's choices: actionPerformed toggles the skin
 * list and runs the file chooser, and itemStateChanged toggles the browser path field and its
 * button. The constructor sets the same enable states once at start, so the page opens consistent
 * with the loaded values.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * User Interface panel displays options that
 * allow the user to configure various user interfaces settings.
 */
public class UiSettingsPanel extends SettingsPage implements ActionListener, ItemListener {
  /** Panel that contains the look and feel options. */
  private TitledPanel lookAndFeelPanel;
  /** Toggle button container for mutual exclusion of radio buttons. */
  private ButtonGroup lookAndFeelGroup;
  /** Current selection of look and feel. */
  private ButtonModel lookAndFeelSelection;
  /** List of available SkinLF skins. */
  private SkinComboBox skinBox;
  /** Option button to select our skin look and feel. */
  private RadioOption skinLookAndFeelButton;
  /** User interface options. */
  private TitledPanel windowPanel;
  /**
   * Window options. rememberPositionBox is built from its preference key, while the other two are
   * built from booleans read from the preferences here.
   */
  private CheckBoxOption rememberPositionBox, exitBackupBox, mergeImagesBox;
  /** Panel to hold tooltip options. */
  private TitledPanel tooltipPanel;
  /** Tooltip settings. */
  private CheckBoxOption statusTooltipsBox, toolbarTooltipsBox;
  /** Panel that contains the error handling options. */
  private TitledPanel errorPanel;
  /** Grouping for the error handler options. */
  private ButtonGroup errorGroup;
  /**
   * Captured once in the constructor and null when no radio starts selected; save() reads the
   * radio buttons directly instead.
   */
  private ButtonModel errorSelection;
  /**
   * Stored as the one-letter codes "D", "S" and "M" under "rw.user.errhnd".
   */
  private RadioOption dialogErrorRadio, stopErrorRadio, mixErrorRadio;
  /** Logging options for error handling. */
  private CheckBoxOption logUncaughtBox, logFileBox;
  /** Browser options. */
  private TitledPanel browserPanel;
  /**
   * Internal-browser flag, built from its preference key.
   */
  private CheckBoxOption browseInternalBox;
  /**
   * When checked, the path field and browse button are disabled, because the browser is then found
   * automatically.
   */
  private CheckBoxOption findExternalBrowserBox;
  /**
   * Path of the external browser, saved as typed under "rw.user.extbrws".
   */
  private TextField externalBrowserField;
  /**
   * Opens a file chooser that fills externalBrowserField.
   */
  private BrowseButton browseButton;
  /** Installed look and feels. */
  private UIManager.LookAndFeelInfo[] lookAndFeels;
  /**
   * Parallel to lookAndFeels, so button i belongs to info i; save() relies on this to map the
   * selected button to a class name.
   */
  private RadioOption[] lookAndFeelButtons;

	/**
	 * Open the user interface configuration panel.
	 */
	public UiSettingsPanel(Context ctx) {
	  super(ctx);
	  // One constraints object is reused for all five groups, so every field is set again before
	  // each setConstraints call.
	  GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(layout);
    // Select look and feel
    // Add look and feels detected.
    lookAndFeelPanel = new TitledPanel("rw.msg.uidlg.lf", "rw.tt.uidlg.landf");
    lookAndFeelPanel.setLayout(new BorderLayout());
    lookAndFeelGroup = new ButtonGroup();
    Container buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    // With an empty array no buttons are made, and skinLookAndFeelButton stays null.
    lookAndFeels = UIManager.getInstalledLookAndFeels();
    lookAndFeelButtons = new RadioOption[lookAndFeels.length];
    Log.logger.debug("Current L+F: "+UIManager.getLookAndFeel().getName());
    for (int i=0; i<lookAndFeels.length; i++) {
      Log.logger.debug("Found L+F: "+lookAndFeels[i].getClassName()+
          " ("+lookAndFeels[i].getName()+")"); 
      lookAndFeelButtons[i] = new RadioOption(lookAndFeels[i].getName(),
                                              LookAndFeelFactory.create(lookAndFeels[i]));
      lookAndFeelButtons[i].setToolTipText(lookAndFeels[i].getName()+" look and feel");
      // Each radio reports to actionPerformed, which enables the skin list only while the skin
      // look and feel is chosen.
      lookAndFeelButtons[i].addActionListener(this);
      lookAndFeelGroup.add(lookAndFeelButtons[i]);
      buttonPanel.add(lookAndFeelButtons[i]);
      // Matched by class name; if several entries matched, the last one would be kept.
      if (lookAndFeels[i].getClassName().equals("com.l2fprod.gui.plaf.skin.SkinLookAndFeel"))
        skinLookAndFeelButton = lookAndFeelButtons[i];
    }
    // getSelection returns null when none of the radios is selected.
    lookAndFeelSelection = lookAndFeelGroup.getSelection();
    // Put the buttons panel on the look and feel panel.
    lookAndFeelPanel.add(buttonPanel, BorderLayout.NORTH);
    // Only add the skin combo box if our skin L+F is installed.
    Container skinPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    skinPanel.add(new LabelComponent("rw.msg.uidlg.sk"));
    // Relative path, resolved against the working directory; when the folder is absent the skin
    // list starts empty.
    File skinsFolder = new File("skins");
    if (skinsFolder.exists())
      skinBox = new SkinComboBox(skinsFolder.list());
    else
      skinBox = new SkinComboBox();
    skinBox.setToolTipText("rw.tt.uidlg.sk");
    // With no saved skin the first entry is picked, and nothing is picked if the list is empty;
    // otherwise the saved name is selected.
    String skin = prefs.getString("rw.user.skin"); 
    if (skin == null) {
      // Select the first available skin.
      if (skinBox.getItemCount() > 0)
        skinBox.setSelectedIndex(0);
    } else {
      skinBox.setSelectedItem(skin);
    }
    // Enable if using SkinLF
    if ((skinLookAndFeelButton != null) && skinLookAndFeelButton.isSelected())
      skinBox.setEnabled(true);
    else
      skinBox.setEnabled(false);
    // The skin list is always created, and save() reads it, but it is only shown when the skin
    // look and feel is installed.
    if (skinLookAndFeelButton != null) {
      skinPanel.add(skinBox);
      lookAndFeelPanel.add(skinPanel, BorderLayout.SOUTH);
    }                                                                 
    // Add panel to everything. 
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.fill = GridBagConstraints.VERTICAL;
    c.insets = new Insets(10, 10, 5, 10);
    layout.setConstraints(lookAndFeelPanel, c);
    this.add(lookAndFeelPanel);
    // Setup the user interface options.
    windowPanel = new TitledPanel("rw.msg.uidlg.win", "rw.tt.uidlg.winset");
    // Two rows with as many columns as needed, so the three check boxes take ceil(3/2) = 2
    // columns.
    windowPanel.setLayout(new GridLayout(2, 0));
    rememberPositionBox = new CheckBoxOption("rw.msg.uidlg.rempos", "rw.user.rempos");
    rememberPositionBox.setToolTipText("rw.tt.uidlg.rempos");
    windowPanel.add(rememberPositionBox);
    exitBackupBox = new CheckBoxOption("rw.msg.uidlg.bk",
                                          prefs.getBoolean("rw.user.exit.bk"));
    exitBackupBox.setToolTipText("rw.tt.uidlg.bk");
    windowPanel.add(exitBackupBox);
    mergeImagesBox = new CheckBoxOption("rw.msg.uidlg.mimg",
                                           prefs.getBoolean("rw.user.mimg"));
    mergeImagesBox.setToolTipText("rw.tt.uidlg.mimg");
    windowPanel.add(mergeImagesBox);
    c.anchor = GridBagConstraints.NORTHWEST;
    // REMAINDER makes this the last cell of row 0, so the next group starts on row 1.
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.VERTICAL;
    c.insets = new Insets(10, 10, 5, 10);
    layout.setConstraints(windowPanel, c);
    this.add(windowPanel);
    tooltipPanel = new TitledPanel(new FlowLayout(FlowLayout.LEFT),
                       "rw.msg.uidlg.tt", "rw.tt.uidlg.tt");
    // Tooltips
    statusTooltipsBox = new CheckBoxOption("rw.msg.uidlg.tt.sta", prefs.getBoolean("rw.user.tt", true));
    statusTooltipsBox.setToolTipText("rw.tt.uidlg.ttsta");
    tooltipPanel.add(statusTooltipsBox);
    toolbarTooltipsBox = new CheckBoxOption("rw.msg.uidlg.tt.tbar", prefs.getBoolean("rw.user.tt.tbar", true));
    toolbarTooltipsBox.setToolTipText("rw.tt.uidlg.ttbar");
    tooltipPanel.add(toolbarTooltipsBox);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    // Row 1, spanning the full width and filling horizontally.
    c.gridy = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 10, 5, 10);
    layout.setConstraints(tooltipPanel, c);
    this.add(tooltipPanel);
    // Setup the error handling options.
    errorPanel = new TitledPanel(new BorderLayout(0, 0), "rw.msg.uidlg.eh", "rw.tt.uidlg.err");
    Container errorRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    errorGroup = new ButtonGroup();
    // Each radio compares the saved code with its own letter. The default "M" selects the mixed
    // option when nothing is saved, and an unknown code selects none.
    dialogErrorRadio = new RadioOption("rw.msg.uidlg.eh.dlg", 
                          prefs.getString("rw.user.errhnd", "M").equals("D"));
    dialogErrorRadio.setToolTipText("rw.tt.uidlg.dlg");
    stopErrorRadio = new RadioOption("rw.msg.uidlg.eh.sta",
                          prefs.getString("rw.user.errhnd", "M").equals("S")); 
    stopErrorRadio.setToolTipText("rw.tt.uidlg.sta");
    mixErrorRadio = new RadioOption("rw.msg.uidlg.eh.mix",
                          prefs.getString("rw.user.errhnd", "M").equals("M"));
    mixErrorRadio.setToolTipText("rw.tt.uidlg.mix");
    errorGroup.add(dialogErrorRadio);
    errorGroup.add(stopErrorRadio);
    errorGroup.add(mixErrorRadio);
    // Read only after all three radios are in the group.
    errorSelection = errorGroup.getSelection();
    errorRadioPanel.add(dialogErrorRadio);
    errorRadioPanel.add(stopErrorRadio);
    errorRadioPanel.add(mixErrorRadio);
    errorPanel.add(errorRadioPanel, BorderLayout.NORTH);
    Container logPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));        
    // Both logging options default to false.
    logUncaughtBox = new CheckBoxOption("rw.msg.uidlg.eh.logu",
                                         prefs.getBoolean("rw.user.logu", false));
    logPanel.add(logUncaughtBox);
    logFileBox = new CheckBoxOption("rw.msg.uidlg.eh.logf",
                                         prefs.getBoolean("rw.user.logf", false));
    logPanel.add(logFileBox);
    errorPanel.add(logPanel, BorderLayout.SOUTH);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    // Top inset is 0 here, unlike the 10 used for the other groups.
    c.insets = new Insets(0, 10, 5, 10);
    layout.setConstraints(errorPanel, c);
    this.add(errorPanel);
    // Setup the browser options.
    browserPanel = new TitledPanel(new BorderLayout(),
                       "rw.msg.uidlg.brws", "rw.tt.uidlg.brws");
    Container browserPanelTop = new JPanel(new GridLayout(2, 1));
    browseInternalBox = new CheckBoxOption("rw.msg.uidlg.brwsint", "rw.user.brwsint");
    browseInternalBox.setToolTipText("rw.tt.uidlg.brwsint");
    browserPanelTop.add(browseInternalBox);
    findExternalBrowserBox = new CheckBoxOption("rw.msg.uidlg.afbrws", "rw.user.findextbrws");
    findExternalBrowserBox.setToolTipText("rw.tt.uidlg.afbrws");
    // Only this box has an item listener; itemStateChanged switches the path field and the browse
    // button.
    findExternalBrowserBox.addItemListener(this);
    browserPanelTop.add(findExternalBrowserBox);
    browserPanel.add(browserPanelTop, BorderLayout.NORTH);
    Container browserPanelBottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Width of 25 columns.
    externalBrowserField = new TextField(25);
    externalBrowserField.setText(prefs.getString("rw.user.extbrws"));
    externalBrowserField.setToolTipText("rw.tt.uidlg.brwsent");
    browserPanelBottom.add(externalBrowserField);
    browseButton = new BrowseButton(prefs.getString("rw.msg.uidlg.brwsbut"));
    browseButton.setToolTipText("rw.tt.uidlg.brwsbut");
    browseButton.addActionListener(this);
    browserPanelBottom.add(browseButton);
    browserPanel.add(browserPanelBottom, BorderLayout.CENTER);
    // Same rule as itemStateChanged, applied to the starting state.
    if (findExternalBrowserBox.isSelected()) {
      externalBrowserField.setEnabled(false);
      browseButton.setEnabled(false);
    } else {
      externalBrowserField.setEnabled(true);
      browseButton.setEnabled(true);
    }
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    // Row 3, the last group, spanning the width.
    c.gridy = 3;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(10, 10, 5, 10);
    layout.setConstraints(browserPanel, c);
    this.add(browserPanel);
	}

	/**
	 * A one key string value, to help differentiate this
	 * preference dialog's options from other dialog options.
	 */
	public String getDialogKey() {
	  // Fixed key that identifies this page among the other settings pages.
	  return "uidialog";
	}

	/**
	 * Save the options selected in the UI panels.
	 */
	public boolean save() {
	  // Stays null when no look-and-feel radio is selected, and null is then stored.
	  String lookAndFeelName = null;
	  for (int i=0; i<lookAndFeels.length; i++) {
	    // The loop stops at the first selected button; the button group allows at most one.
	    if (lookAndFeelButtons[i].isSelected()) {
	      lookAndFeelName = lookAndFeels[i].getClassName();
	      break;
	    }
	  }
	  prefs.setString("rw.user.lookandfeel", lookAndFeelName);
	  // Only written when an item is selected, so with an empty skin list the earlier saved skin
	  // is kept.
	  if (skinBox.getSelectedItem() != null)
	    prefs.setString("rw.user.skin", (String)skinBox.getSelectedItem());
	  String errorHandling = null;
	  // At most one radio is selected, so at most one of these assignments applies; with none
	  // selected, null is stored.
	  if (dialogErrorRadio.isSelected()) errorHandling = "D";
    if (stopErrorRadio.isSelected()) errorHandling = "S";
    if (mixErrorRadio.isSelected()) errorHandling = "M";
    prefs.setString("rw.user.errhnd", errorHandling);
    prefs.setBoolean("rw.user.rempos", rememberPositionBox.isSelected());
    prefs.setBoolean("rw.user.exit.bk", exitBackupBox.isSelected());
    prefs.setBoolean("rw.user.mimg", mergeImagesBox.isSelected());
    prefs.setBoolean("rw.user.tt", statusTooltipsBox.isSelected());
    prefs.setBoolean("rw.user.tt.tbar", toolbarTooltipsBox.isSelected());
    prefs.setBoolean("rw.user.brwsint", browseInternalBox.isSelected());
    prefs.setBoolean("rw.user.findextbrws", findExternalBrowserBox.isSelected());
    prefs.setString("rw.user.extbrws", externalBrowserField.getText());
    prefs.setBoolean("rw.user.logu", logUncaughtBox.isSelected());
    prefs.setBoolean("rw.user.logf", logFileBox.isSelected());
	  // Always reports success.
	  return true;
	}

	/**
	 * Handle the browse external web browser button.
	 */
  public void actionPerformed(ActionEvent e) {
    // Compared by identity. Any other action source here is one of the look-and-feel radios, since
    // only they and the browse button register this listener.
    if (e.getSource() == browseButton) {
      FileChooser fc = new FileChooser(owner, prefs.getString("rw.msg.filedlg.title"),
                              prefs.getString("rw.user.currdir"));
      fc.setMode(5);
      fc.setType(1);
      fc.open();
      // The field is left as it was when the chooser returns no path.
      if (fc.getSelectedPath() != null)
        externalBrowserField.setText(fc.getSelectedPath());
    } else {
      // Enable the skin list only while SkinLF is selected.
      if (skinLookAndFeelButton != null && skinLookAndFeelButton.isSelected())
        skinBox.setEnabled(true);
      else
        skinBox.setEnabled(false);
    }
  }
  
  /**
   * Handle enable/disable of external browser field.
   */
  public void itemStateChanged(ItemEvent e) {
    // This listener is only added to findExternalBrowserBox; the check keeps other sources from
    // changing the field.
    if (e.getSource() == findExternalBrowserBox) {
      if (findExternalBrowserBox.isSelected()) {
        externalBrowserField.setEnabled(false);
        browseButton.setEnabled(false);
      } else {
        externalBrowserField.setEnabled(true);
        browseButton.setEnabled(true);
      }
    }
  }

}
