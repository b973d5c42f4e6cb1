/*
 * Runs a wizard that downloads a web page of items (or takes one already given), has a Python
 * script extract item names and links from it, checks each link, and reports counts of what
 * happened. buildUi creates every step and registers each in wizardPanel, and each step's
 * constructor names the step that follows it through setNext. Later steps depend on state set up
 * by earlier ones: the site combo box, the list model and the status icons come from the site and
 * list steps, and the extracted links are passed on through itemLinks. RunStep writes the five
 * count fields, and ResultStep displays them.
 */
package com;


import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.python.core.PyArray;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

/**
 * The list import wizard.  The wizard dialog contains five steps: site, list,
 * verify, run and results.
 */
public class ImportWizard2 extends WizardDialog {

    protected SiteStep siteStep;

    protected ListStep listStep;

    protected VerifyStep verifyStep;

    protected RunStep runStep;

    protected ResultStep resultStep;

    protected ProgressPanel progressBar;

    /** The rows of the list page's items, built by the list step and read by the later steps. */
    protected DefaultListModel listModel;

    protected StatusList itemList;

    protected JScrollPane listScrollPane;

    /**
     * Five icons built by ListStep and shared with RunStep. The integer paired with each icon
     * matches the status codes that RunStep tallies: 0 for not found, 2 and 3 for added, 4 for
     * duplicate, and 1 for newly listed items.
     */
    protected Vector statusIcons;

    /**
     * Created inside the SiteStep constructor. ListStep and RunStep read the list and item URLs
     * and scripts from it even when the site step is not shown.
     */
    protected SiteComboBox siteUrlField;

    /**
     * When null, the list step downloads the page and stores the result here. A later pass then
     * reuses that page instead of downloading it again.
     */
    protected String siteSource;

    /**
     * When non-null, its list and item scripts and its item URL replace those of the selected
     * site.
     */
    protected ScriptSet scriptSource; 

    /**
     * Python array of item names assigned by the list script. The list step's finish turns each
     * entry into a row of the item list.
     */
    private PyArray itemNames;

    /**
     * Python array of links matched to itemNames by index. RunStep passes entry i to the checker
     * for row i.
     */
    private PyArray itemLinks;

    /**
     * Incremented once for each item that received a status from the checker. Items whose check
     * threw an exception are not counted.
     */
    protected int itemCount;

    protected int dupCount;

    protected int imgCount;

    /**
     * Counts status 2 and status 3 results, so it is at least imgCount.
     */
    protected int addedCount;

    protected int notFoundCount;


    /** Constructs a new import wizard dialog. 
     * @param owner The parent context for this dialog.
     * @param siteSource the page source to extract the items from, or
     * <code>null</code> to download it from the selected site.
     * @param scriptSource the scripts to use, or <code>null</code> to use
     * those of the selected site. */
    public ImportWizard2(Context owner, String siteSource, ScriptSet scriptSource) {
        super(owner, 
                Messages.getInstance().getString("rw.msg.lw.title"));

        // Both fields must be set before buildUi, because buildUi decides from siteSource whether
        // the site step is shown.
        this.siteSource = siteSource;
        this.scriptSource = scriptSource;
        buildUi();
    }


    /** Constructs the user interface. */
    protected void buildUi() {

        setDialogSize(AppContext.messages.getDimension("rw.user.lw.dim",
                new Dimension(550, 450)));

        wizardPanel = new ImagePanel(this, "rw.img.lw");

        // SiteStep is always constructed, even when it is not added, because its constructor
        // creates siteUrlField. That field is read on the next lines and by later steps.
        siteStep = new SiteStep();
        if (siteSource == null) {
            wizardPanel.addStep("site", siteStep);
        }
        // ListStep has to be built before RunStep, because RunStep's constructor reads the item
        // list model and statusIcons that ListStep creates.
        listStep = new ListStep();
        wizardPanel.addStep("list", listStep);
        verifyStep = new VerifyStep(this);
        wizardPanel.addStep("verify", verifyStep);
        runStep = new RunStep(this);
        wizardPanel.addStep("run", runStep);
        resultStep = new ResultStep();
        wizardPanel.addStep("results", resultStep);

        wizardPanel.start();

        // Seeds the store with the initial selection. Without this, the "sites" entry would be set
        // only after the user changed the combo box.
        siteStep.getStore().put("sites", siteUrlField.getSelectedSite());

        // Layout the dialog
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", wizardPanel);
    }

    public boolean confirmClose() {
        // The close is allowed without asking when no items have been extracted yet, or when the
        // confirm mode is 3. Otherwise the user must confirm losing the list.
        if (listStep.isListEmpty() || AppContext.messages.getConfirmMode()==3) return true;
        if (!Dialogs.confirm(this,
                AppContext.messages.getString("rw.msg.lw.sure"),
                AppContext.messages.getString("rw.msg.cfm.title"))) return false;
        return true;
    }

    /** Processes key events to handle ESCAPE.
     * @param event The key event. */
    protected void processKeyEvent(KeyEvent event) {
        if (event.getKeyCode()==KeyEvent.VK_ESCAPE && event.getModifiers()==0) {
            // Approval is cleared before the question is asked. The dialog is therefore marked not
            // approved even if the user then declines to close.
            setApproved(false);
            // When the user declines, the method returns without passing the event on, so the
            // dialog stays open and the key goes no further.
            if (!confirmClose()) return;
            event.consume();
            setVisible(false);
        }
        // After a confirmed Escape, the event is already consumed and the dialog hidden, but the
        // superclass still receives the event.
        super.processKeyEvent(event);
    }


    /** Displays the site step page */
    class SiteStep extends WizardStep implements ActionListener {

        /**
         * Holds the login name and password typed by the user. saveFields copies them to the
         * store, and the list download uses them as URL arguments {0} and {1}.
         */
        TextField nameField;
        JPasswordField passwordField;

        /** Constructs the site step wizard page. */
        public SiteStep() {
            super(Messages.getInstance().getString("rw.msg.lw.site"), Messages.getInstance().getString("rw.msg.lw.sitem"));
            Container componentContainer = new JPanel();
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            componentContainer.setLayout(layout);

            int row=0;
            int col=0;
            Label label = new Label("rw.msg.lw.sitel");
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.insets = new Insets(10, 10, 0, 0);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            componentContainer.add(label);
            col++;

            siteUrlField = new SiteComboBox("rw.list.url");
            siteUrlField.setName("pastPurURL");
            // Loads the known sites and forbids entering new ones, so a selection can only be one
            // of the loaded sites.
            siteUrlField.loadItems();
            siteUrlField.setAllowNew(false);

            siteUrlField.setToolTipText("rw.tt.lw.site");
            // Each site change reaches actionPerformed below, which updates the Next button and
            // the stored site.
            siteUrlField.addSiteListener(this);

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(10, 10, 0, 15);
            constraints.weightx = .1;
            constraints.weighty = 0;
            layout.setConstraints(siteUrlField, constraints);
            componentContainer.add(siteUrlField);

            row++;
            col=0;
            label = new Label("rw.msg.lw.name");

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.insets = new Insets(2, 10, 0, 0);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            componentContainer.add(label);
            col++;

            nameField = new TextField(25);
            nameField.setToolTipText("rw.tt.lw.name");

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(2, 10, 0, 15);
            constraints.weightx = .1;
            constraints.weighty = 0;
            layout.setConstraints(nameField, constraints);
            componentContainer.add(nameField);

            row++;
            col = 0;
            label = new Label("rw.msg.lw.pwd");

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.insets = new Insets(2, 10, 0, 0);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            componentContainer.add(label);
            col++;

            passwordField = new JPasswordField(25);
            passwordField.setToolTipText("rw.tt.lw.pwd");

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(2, 10, 0, 15);
            constraints.weightx = .1;
            constraints.weighty = 0;
            layout.setConstraints(passwordField, constraints);
            componentContainer.add(passwordField);

            row++;
            col = 0;
            // The empty label takes the remaining rows with weighty 1.0 and absorbs all extra
            // vertical space. This keeps the three field rows pinned to the top of the panel.
            Label jiggle = new Label();

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = GridBagConstraints.REMAINDER;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.insets = new Insets(0, 0, 0, 0);
            constraints.weightx = 0;
            constraints.weighty = 1.0;
            layout.setConstraints(jiggle, constraints);
            componentContainer.add(jiggle);

            add(componentContainer, "Center");

            backEnabled = false;
            nextEnabled = false;
            // Next is allowed only when at least one site was loaded. With an empty combo box,
            // there is nothing to download from.
            if (siteUrlField.getSiteCount() != 0) nextEnabled = true;
            // Names "list" as the step after "site". This registration happens even when the site
            // step is not added because a page source was supplied.
            ImportWizard2.this.wizardPanel.getStore().setNext("site", "list");
        }



        /** Called when this step is entered. */
        public void onEnter() {
            // Disable the navigation buttons
            ImportWizard2.this.wizardPanel.getNavigator().setButtonsEnabled(false);
        }


        /** Called to save the values of the fields to the store.
         * @param deleteFlag if true, causes values corresponding to null values to
         * be deleted from the store. */
        public boolean saveFields(boolean deleteFlag) {
            // The deleteFlag argument is ignored: both values are always written, and empty text
            // is stored as an empty string.
            getStore().put("name", nameField.getText());
            // getPassword returns a char array. It is converted to a String so it can be passed to
            // MessageFormat like the name.
            getStore().put("pwd", new String(passwordField.getPassword()));
            return true;
        }


        /** Returns the internal string for this step. 
         * @return the internal string for this step. */
        public String getStepId() {
            return "lwsite";
        }

        /** Called when the site selection has changed. Updates the Next
         * button state and stores the selected site.
         * @param event The action event. */
        public void actionPerformed(ActionEvent event) {
            // Only events from the site combo box are handled; events from any other source are
            // ignored.
            if (event.getSource() == siteUrlField) {
                if (siteUrlField.getSiteCount() == 0) {
                    nextEnabled = false;
                }
                else {
                    nextEnabled = true;
                }
                // Stores the current selection each time it changes, replacing the value seeded in
                // buildUi.
                getStore().put("sites", siteUrlField.getSelectedSite());
            }
        }

        public boolean confirmClose() {
            return ImportWizard2.this.confirmClose();
        }
    }


    /** Wizard step that displays the list of books to be imported */
    class ListStep extends WizardStep implements ListSelectionListener {

        private Task loadTask;
        private ListHelper listHelper;
        
        /**
         * Created fresh on each download and kept in the field after the download finishes.
         */
        protected HTTPConnection httpConnection;



        /** Constructs a new instance. */
        public ListStep() {
            super(Messages.getInstance().getString("rw.msg.lw.list"), Messages.getInstance().getString("rw.msg.lw.listm"));
            Container componentContainer = new JPanel();
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            componentContainer.setLayout(layout);

            int row=0;
            int col = 0;

            listModel = new DefaultListModel();
            // The model and list are assigned to fields that the verify and run steps read through
            // the owner. The run list shares this same model, so status changes appear in both
            // lists.
            itemList = new StatusList(listModel);
            itemList.setToolTipText("rw.tt.lw.list");
            itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            itemList.setStatusVisible(true);
            itemList.addListSelectionListener(this);

            // Create a vector of status icons.
            statusIcons = new Vector(5);
            // Each status code is paired with one icon. For example, a row with status 4 is drawn
            // with the "rw.img.ac.dup" icon.
            statusIcons.addElement(new StatusItem(AppContext.messages.getIcon("rw.img.ac.nfnd"), 
                    0));
            statusIcons.addElement(new StatusItem(AppContext.messages.getIcon("rw.img.ac.new"), 
                    1));
            statusIcons.addElement(new StatusItem(AppContext.messages.getIcon("rw.img.ac.ok"), 
                    2));
            statusIcons.addElement(new StatusItem(AppContext.messages.getIcon("rw.img.ac.noimg"), 
                    3));
            statusIcons.addElement(new StatusItem(AppContext.messages.getIcon("rw.img.ac.dup"), 
                    4));
            itemList.setStatusIcons(statusIcons);
            listScrollPane = new JScrollPane(itemList);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(5, 0, 0, 0);
            constraints.weightx = .2;
            constraints.weighty = .2;
            layout.setConstraints(listScrollPane, constraints);
            componentContainer.add(listScrollPane);

            add(componentContainer, "Center");
            backEnabled = false;
            nextEnabled = false;

            // Names "verify" as the step after "list". Next stays disabled until extraction
            // produces at least one item.
            ImportWizard2.this.wizardPanel.getStore().setNext("list", "verify");
            
            // If the helper class cannot be loaded at runtime, the field is left null instead of
            // letting the error stop the step from being built.
            try {
            	listHelper=new ListHelper();
            }catch(NoClassDefFoundError err) {
            	listHelper=null;
            }
        }


        /** Called when this step is entered. */
        public void onEnter() {
            // Only extract book list if it's not already done
            if (itemList.getModel().getSize() > 0) return; 

            // Disable the navigation buttons
            ImportWizard2.this.wizardPanel.getNavigator().setButtonsEnabled(false);
            // This point is reached only when the list is still empty; an earlier line returns if
            // items were already extracted. The busy state set here is cleared in finish, whether
            // or not any items were found.
            Dialogs.setBusy(true);

            // Runs in two phases: work fetches and parses the page, and finish fills the list and
            // sets the buttons. finish reads the itemNames field rather than the return value of
            // work.
            loadTask = new Task() {
                public Object work() {
                    try {
                        // The download runs only when no source was supplied or downloaded
                        // earlier. Because siteSource is assigned below, re-entering after an
                        // empty result runs the script again on the same page.
                        if (siteSource == null) {
                            // Download the list page
                            httpConnection = new HTTPConnection();
	                        httpConnection.setAutoRedirect(true);
	                        
	                        // Always reset the referer
	                        httpConnection.resetReferer();
	                        
	                        HTTPConnection.prepare();
	                        httpConnection.blockForLoad();
	                        
	                        // The name and password saved by the site step become MessageFormat
	                        // arguments {0} and {1} in the list URL.
	                        Object[] params = {getStore().get("name"), getStore().get("pwd")};
	                                                    
	                        String url=siteUrlField.getListUrl();
	                        Log.internal.debug("List URL="+url);
	                        url=MessageFormat.format(url, params);
	                        
	                        String action=null;
	                        String data=null;
	                        
	                        // A "?POST=" marker switches the request to POST. For the URL
	                        // "A?POST=B?ACTION=C", the URL becomes "A", the data "B" and the
	                        // action "C". The offsets 6 and 8 are the lengths of "?POST=" and
	                        // "?ACTION=".
	                        int pi=url.indexOf("?POST=");
	                        if (pi!=-1) {
	                        	data=url.substring(pi+6);
	                        	url=url.substring(0, pi);	                        
	                        
	                        	pi=data.indexOf("?ACTION=");
	                        	if (pi!=-1) {
	                        		action=data.substring(pi+8);	                        	
	                        		data=data.substring(0, pi);		                        		
	                        	}
	                        	else action="";                           	
	                        	
	                            siteSource = httpConnection.postPage(new URL(url), action, data);
	                        }
	                        else {
	                            siteSource = httpConnection.getPage(new URL(url));
	                        }
                        }

						TextUtil.dumpSource(siteSource);
                        
                        // A new interpreter is created for each extraction, so nothing from an
                        // earlier script run carries over.
                        PythonInterpreter interp = new PythonInterpreter();

                        // The script receives the page text as "source". It is expected to replace
                        // the two empty arrays with its results.
                        interp.set("source", siteSource);

                        interp.set("itemNames", new PyArray[0]);
                        interp.set("itemLinks", new PyArray[0]);

                        String fileName = null;

                        // A supplied script set takes priority over the selected site's list
                        // script.
                        if (scriptSource == null) {
                            fileName = siteUrlField.getListScript();
                        } else {
                             fileName = scriptSource.getListScript();
                        }

                        Log.main.debug("Running: " + fileName);
                        interp.execfile(fileName);

                        // Logs what the script produced before the values are cast. This makes the
                        // results visible in the log even if a cast below fails.
                        logResults(interp);

                        // If the script leaves a value that is not a PyArray, the cast throws. The
                        // catch below logs the error, and work returns null.
                        itemNames = (PyArray) interp.get("itemNames");
                        itemLinks = (PyArray) interp.get("itemLinks");
                        return itemNames;
                    }
                    catch (Exception e) {
                        // Any failure while downloading, running the script or casting ends up
                        // here. finish then finds no new items and shows the no-list error.
                        Log.main.debug("Extraction exception caught", e);
                        return null;
                    }
                }


                public void finish() {
                    PyObject pyObj = null;
                    // Each name is converted to text and wrapped with status 1, so every new row
                    // shows the second icon until the run step sets its real status.
                    if (itemNames != null && itemNames.__len__() > 0) {
                        for (int i=0; i < itemNames.__len__(); i++) {
                            pyObj = itemNames.__finditem__(i);
                            String name = TextUtil.toText(pyObj);
                            StatusItem si = new StatusItem(name, 1);
                            listModel.addElement(si);
                        }
                        // Force the selected value to be updated
                        itemList.setSelectedIndex(0);
                    }
                    Dialogs.setBusy(false);

                    // Refresh display
                    itemList.repaint();

                    // If there are any items in the list enable the Next button
                    if (itemList.getModel().getSize() > 0) {
                        // The "list" entry is set to "complete" only when at least one row exists.
                        // Otherwise an error is shown and Next stays disabled.
                        nextEnabled = true;
                        getStore().put("list", "complete");
                    }
                    else {
                        Dialogs.showError(ImportWizard2.this, null, 
                                AppContext.messages.getString("rw.msg.lw.nol"),
                                AppContext.messages.getString("rw.msg.errortitle"));
                        nextEnabled = false;
                    }
                }
            };
            loadTask.setStep(this);
            loadTask.execute();
        }


        /** Returns the internal string for this step. 
         * @return the internal string for this step. */
        public String getStepId() {
            return "lwlist";
        }


        /** Called when the selection is changed. Updates button enable/disable
         * states. */
        public void valueChanged(ListSelectionEvent event) {
            // Next depends only on whether the list has rows, not on which row is selected.
            if (itemList.getModel().getSize() == 0) {
                nextEnabled = false;
            }
            else {
                nextEnabled = true;
            }
        }

        /**
         * confirmClose on the wizard uses this to skip the confirmation while nothing has been
         * extracted.
         */
        public boolean isListEmpty() {
            return itemList.getModel().getSize() == 0;
        }

        public boolean confirmClose() {
            return ImportWizard2.this.confirmClose();
        }
        
        protected void logResults(PythonInterpreter interp) {
            // Each entry is logged with a one-based number, for example "Item1=..." and
            // "Link1=...". Any exception during logging is caught and logged, so it never stops
            // the extraction.
            if (interp == null) return;

            try {
                PyArray pyItemNames = (PyArray) interp.get("itemNames");
                if (pyItemNames != null) {
                    for (int i = 0; i < pyItemNames.__len__(); i++) {
                        Log.main.debug("Item" + (i+1) + "=" + pyItemNames.__finditem__(i));
                    }
                }

                PyArray pyItemLinks = (PyArray) interp.get("itemLinks");
                if (pyItemLinks != null) {
                    for (int i = 0; i < pyItemLinks.__len__(); i++) {
                        Log.main.debug("Link" + (i+1) + "=" + pyItemLinks.__finditem__(i));
                    }
                }
            } catch (Exception e) {
                Log.internal.debug(e, e);
            }
        }
    }


    /** Displays the summary counts of the run. */
    class ResultStep extends WizardStep implements ActionListener {

        /**
         * Value labels for the five counts. onEnter fills them from the wizard's count fields.
         */
        private Label countItems;
        private Label countAdded;
        private Label countImages;
        private Label countDup;
        private Label countNotFound;
        private PushButton viewButton;


        /** Creates a new result step. */
        public ResultStep() {
            super(Messages.getInstance().getString("rw.msg.lw.res"),
            Messages.getInstance().getString("rw.msg.lw.resm"));

            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            Container component = new JPanel(layout);

            // Builds a two-column grid with one row per count: a message label on the left and a
            // value label 50 pixels to its right. The View button spans both columns below the
            // last row.
            int row = 0;
            int col = 0;

            //////////////////////////////////////////////
            // Loaded
            Label label = new Label("rw.msg.lw.cnt.item");

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 0, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            component.add(label);

            countItems = new Label();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col+1;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(0, 50, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(countItems, constraints);
            component.add(countItems);
            row++;

            //////////////////////////////////////////////
            // Added
            label = new Label("rw.msg.lw.cnt.added");            

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 0, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            component.add(label);

            countAdded = new Label();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col+1;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 50, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(countAdded, constraints);
            component.add(countAdded);
            row++;

            //////////////////////////////////////////////
            // with images
            label = new Label("rw.msg.lw.cnt.img");

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 0, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            component.add(label);

            countImages = new Label();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col+1;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 50, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(countImages, constraints);
            component.add(countImages);
            row++;

            //////////////////////////////////////////////
            // Duplicate
            label = new Label("rw.msg.lw.cnt.dup");            

            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 0, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            component.add(label);

            countDup = new Label();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col+1;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 50, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(countDup, constraints);
            component.add(countDup);
            row++;

            //////////////////////////////////////////////
            // Not Found
            label = new Label("rw.msg.lw.cnt.nfnd");            
            // Align along top.
            label.setVerticalAlignment(SwingConstants.TOP);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 0, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(label, constraints);
            component.add(label);

            countNotFound = new Label();
            // Align along top.
            countNotFound.setVerticalAlignment(SwingConstants.TOP);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col+1;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(5, 50, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(countNotFound, constraints);
            component.add(countNotFound);
            row++;

            //////////////////////////////////////////////
            // View button
            viewButton = new PushButton(
                    AppContext.messages.getString("rw.msg.lw.vu"));

            viewButton.addActionListener(this);

            // The button spans both label columns and is centered, with 20 pixels of space above
            // it.
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 2;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.insets = new Insets(20, 0, 0, 0);
            constraints.weightx = 0;
            constraints.weighty = 0;
            layout.setConstraints(viewButton, constraints);
            component.add(viewButton);

            add("Center", component);
            ImportWizard2.this.wizardPanel.getStore().setNext("results", "");
        }


        /** Updates labels to display the current counts. */
        public void onEnter() {
            // The counts are read each time the step is entered, so they show the totals RunStep
            // has written by then.
            countItems.setText(itemCount + "");
            countAdded.setText(addedCount + "");
            countImages.setText(imgCount + "");
            countDup.setText(dupCount + "");
            countNotFound.setText(notFoundCount + "");

            // The same one-element array is reused for each message, with its value replaced
            // before each format call.
            Object[] params = new Object[1];
            params[0] = new Integer(itemCount);
            // An empty debug line separates the summary from earlier log output.
            Log.main.debug("");
            Log.main.debug(AppContext.messages.format("rw.msg.lw.cnt.item", params));

            params[0] = new Integer(addedCount);
            Log.main.debug(AppContext.messages.format("rw.msg.lw.cnt.added", params));

            params[0] = new Integer(dupCount);
            Log.main.debug(AppContext.messages.format("rw.msg.lw.cnt.dup", params));

            params[0] = new Integer(imgCount);
            Log.main.debug(AppContext.messages.format("rw.msg.lw.cnt.img", params));

            params[0] = new Integer(notFoundCount);
            Log.main.debug(AppContext.messages.format("rw.msg.lw.cnt.nfnd", params));
        }


        /** Returns the internal string for this step. 
         * @return the internal string for this step. */
        public String getStepId() {
            return "lwdone";
        }


        /** Saves the site field.
         * @return true if successful; false otherwise. */
        public boolean finish() {
            // The site selection is saved only when the wizard finishes through this step.
            siteUrlField.save();
            return true;
        }


        /** Processes action events to handle the View Error Log command.
         * @param event the action event. */
        public void actionPerformed(ActionEvent event) {
            // Only the View button is handled. It opens the log so that failures recorded during
            // the run can be inspected.
            if (event.getSource() == viewButton) {
                Log.showLog();
            }
        }
    }

    /** Returns the owner window of the wizard. */
    static Window getOwnerWindow(ImportWizard2 owner) {
        return owner.ownerWindow;
    }

    /** Returns the item links extracted by the list script. */
    static PyArray getItemLinks(ImportWizard2 owner) {
        // RunStep reads link i for row i, so this array is expected to be at least as long as
        // itemNames.
        return owner.itemLinks;
    }

}
