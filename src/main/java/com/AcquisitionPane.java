/*
 * The in-window web pane of the Acquire menu: pages 0 to 3 are the ISBN, basic, advanced and
 * home searches, whose addresses the settings rw.user.usersrch.* give. search() loads the
 * page's address with the query appended.
 */
package com;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;

public class AcquisitionPane extends JPanel {
  private static final String[] PAGES = {"rw.user.usersrch.us", "rw.user.usersrch.qs", "rw.user.usersrch.as", "rw.user.usersrch.hp"};
  protected final TextField queryField = new TextField(30);
  protected final JEditorPane browser = new JEditorPane();
  private int page;

  public AcquisitionPane() {
    super(new BorderLayout());
    JPanel top = new JPanel();
    top.add(queryField);
    BrowseButton searchButton = new BrowseButton("rw.msg.acq.go");
    top.add(searchButton);
    add(top, BorderLayout.NORTH);
    browser.setEditable(false);
    add(new JScrollPane(browser), BorderLayout.CENTER);
    searchButton.addActionListener(e -> search());
    queryField.addActionListener(e -> search());
    browser.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        load(e.getURL().toString());
    });
  }

  public void showPage(int page) {
    this.page = page;
    load(Context.settings.getText(PAGES[page]));
  }

  public void setQuery(String query) {
    queryField.setText(query);
  }

  public String getPageText() {
    return browser.getText();
  }

  /** Loads the current page's address with the query. */
  public void search() {
    load(Context.settings.getText(PAGES[page]) + URLEncoder.encode(queryField.getText(), StandardCharsets.UTF_8));
  }

  public void reset() {
    queryField.setText("");
    browser.setText("");
  }

  public void close() {
    reset();
  }

  /** Shows the page; its address is the base of its links and images. */
  private void load(String url) {
    try {
      browser.setContentType("text/html");
      URL address = new URL(url);
      ((HTMLDocument) browser.getDocument()).setBase(address);
      browser.setText(new HTTPConnection().getPage(address));
    } catch (IOException e) {
      browser.setText(Context.settings.getText("rw.msg.acq.loaderr", new Object[] {url}));
      Log.logger.debug(e, e);
    }
  }
}
