/*
 * The body of a wizard: the image the key names, the current page with its title and message,
 * and the Back, Next/Finish and Cancel buttons. Pages are shown in the order their Navigator
 * gives; a page's button flags are followed while it is shown.
 */
package com;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class ImagePanel extends JPanel implements ActionListener {
  final WizardDialog dialog;
  /**
   * The navigator gets this panel so that its setButtonsEnabled can reach the page that is shown.
   */
  private final Navigator navigator = new Navigator(this);
  private final Parameters parameters = new Parameters();
  /**
   * Insertion order is kept, so the first step added is the one that start() shows.
   */
  private final Map<String, WizardStep> steps = new LinkedHashMap<>();
  private final CardLayout cards = new CardLayout();
  private final JPanel stepPanel = new JPanel(cards);
  private final JPanel buttonBar = new JPanel();
  private final LabelComponent title = new LabelComponent();
  private final LabelComponent message = new LabelComponent();
  private final BrowseButton backButton = new BrowseButton("rw.msg.back");
  private final BrowseButton nextButton = new BrowseButton("rw.msg.next");
  private final BrowseButton cancelButton = new BrowseButton("rw.msg.cancel");
  /**
   * Every 200 ms the buttons are set again from the shown page's flags, so a page can change its
   * flags without telling the panel. start() starts the timer and close() stops it.
   */
  private final Timer buttonTimer = new Timer(200, e -> updateButtons());
  /**
   * The id of the page that is shown; it is null until start() runs.
   */
  private String current;

  public ImagePanel(WizardDialog dialog, String imageKey) {
    super(new BorderLayout(10, 10));
    this.dialog = dialog;
    add(new JLabel(Context.settings.getIcon(imageKey)), BorderLayout.WEST);
    JPanel header = new JPanel(new BorderLayout());
    header.add(title, BorderLayout.NORTH);
    header.add(message, BorderLayout.CENTER);
    JPanel body = new JPanel(new BorderLayout(5, 5));
    body.add(header, BorderLayout.NORTH);
    body.add(stepPanel, BorderLayout.CENTER);
    add(body, BorderLayout.CENTER);
    for (BrowseButton button : new BrowseButton[] {backButton, nextButton, cancelButton}) {
      button.addActionListener(this);
      buttonBar.add(button);
    }
    add(buttonBar, BorderLayout.SOUTH);
  }

  public void addStep(String id, WizardStep step) {
    // The back link lets the step reach the panel's navigator and parameters.
    step.wizardPanel = this;
    steps.put(id, step);
    stepPanel.add(step, id);
  }

  /** Shows the first page. */
  public void start() {
    // Steps must be added first; with none, iterator().next() throws NoSuchElementException.
    show(steps.keySet().iterator().next());
    buttonTimer.start();
  }

  public void build() {
    start();
  }

  public Navigator getNavigator() {
    return navigator;
  }

  public Navigator getStore() {
    return navigator;
  }

  public JPanel getButtonBar() {
    return buttonBar;
  }

  public Parameters getParameters() {
    return parameters;
  }

  public WizardStep getStep() {
    return steps.get(current);
  }

  /** Sets the page's Next and Back flags, which the buttons follow until the page changes them. */
  public void setButtonsEnabled(boolean enabled) {
    // This sets both flags of the shown page, so it needs start() to have run; before that,
    // getStep() is null.
    getStep().nextEnabled = getStep().backEnabled = enabled;
    updateButtons();
  }

  private void show(String id) {
    current = id;
    WizardStep step = getStep();
    title.setText(step.title);
    message.setText(step.message);
    cards.show(stepPanel, id);
    // onShow runs before onEnter, and both run after the card has been switched. The buttons are
    // set last, so they follow any flags that either call changes.
    step.onShow();
    step.onEnter();
    updateButtons();
  }

  private void updateButtons() {
    WizardStep step = getStep();
    // A page with no next step gets Finish in place of Next.
    boolean last = navigator.getNext(current).isEmpty();
    nextButton.setTextKey(last ? "rw.msg.finish" : "rw.msg.next");
    nextButton.setEnabled(step.nextEnabled || step.finishEnabled);
    // On the first page the history is empty, so Back stays disabled whatever the page's flag
    // says.
    backButton.setEnabled(step.backEnabled && !navigator.getHistory().isEmpty());
  }

  /** Moves to the next page, or finishes on the last one. */
  public void next() {
    WizardStep step = getStep();
    // The page may refuse to go forward, or fail to save its fields; either one leaves the wizard
    // on that page.
    if (!step.canLeave(true) || !step.saveFields(false))
      return;
    String next = navigator.getNext(current);
    if (next.isEmpty()) {
      // If finish() returns false, the dialog stays open on the last page.
      if (step.finish())
        close(true);
      return;
    }
    // The current page is pushed before the move, so Back pops straight to it.
    navigator.getHistory().push(current);
    show(next);
  }

  private void close(boolean approved) {
    buttonTimer.stop();
    dialog.setApproved(approved);
    dialog.setVisible(false);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == nextButton)
      next();
    else if (e.getSource() == backButton && getStep().canLeave(false))
      show(navigator.getHistory().pop());
    else if (e.getSource() == cancelButton && getStep().confirmClose())
      close(false);
  }
}
