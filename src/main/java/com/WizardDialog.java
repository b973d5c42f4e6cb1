/*
 * The program's modal dialogs. Wizards fill it with an ImagePanel; the acquisition dialogs
 * build a form with init(). A confirmed form is kept until the view's default session takes
 * it and applies what the user entered to the records: this one sets the title and author of
 * the records with the ISBN entered.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WizardDialog extends JDialog implements Context {
  private static WizardDialog confirmed;
  protected ImagePanel imagePanel;
  protected ImagePanel wizardPanel;
  protected final Window ownerWindow;
  protected final List<TextField> fields = new ArrayList<>();
  protected final BrowseButton okButton = new BrowseButton("rw.msg.ok");
  private boolean approved;

  public WizardDialog(Context owner) {
    this(owner, settings.getText("rw.msg.upd.title"));
  }

  public WizardDialog(Context owner, String title) {
    this(owner, title, true);
  }

  public WizardDialog(Context owner, String title, boolean modal) {
    super((Window) owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
    ownerWindow = (Window) owner;
  }

  public void setDialogSize(Dimension size) {
    setSize(size);
    setLocationRelativeTo(ownerWindow);
  }

  public boolean confirmClose() {
    return true;
  }

  public void setApproved(boolean approved) {
    this.approved = approved;
  }

  public boolean isConfirmed() {
    return approved;
  }

  /** Hands over the last confirmed form, once. */
  public static synchronized WizardDialog takeConfirmed() {
    WizardDialog request = confirmed;
    confirmed = null;
    return request;
  }

  /** Builds the form; OK is offered only when acquisition is possible. */
  public void init(boolean canAcquire) {
    build(canAcquire, "rw.msg.upd.isbn", "rw.msg.upd.tit", "rw.msg.upd.auth");
  }

  protected void build(boolean canAcquire, String... keys) {
    JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
    for (String key : keys) {
      TextField field = new TextField(25);
      fields.add(field);
      form.add(new LabelComponent(key));
      form.add(field);
    }
    JPanel buttons = new JPanel();
    BrowseButton cancelButton = new BrowseButton("rw.msg.cancel");
    okButton.setEnabled(canAcquire);
    okButton.addActionListener(e -> ok());
    cancelButton.addActionListener(e -> setVisible(false));
    buttons.add(okButton);
    buttons.add(cancelButton);
    getContentPane().add(form, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(ownerWindow);
  }

  protected String field(int index) {
    return fields.get(index).getText().trim();
  }

  /** Confirms the form, whose entries the default session then applies. */
  protected void ok() {
    setApproved(true);
    confirmed = this;
    setVisible(false);
  }

  /** Applies what was entered to the records. */
  public void apply(CatalogueStore store) throws SQLException {
    store.updateItem(field(0), field(1), field(2));
  }
}
