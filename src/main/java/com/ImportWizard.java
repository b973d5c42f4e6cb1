/*
 * Modal import wizard that walks the user through five steps: format, file, verify, run and
 * results. Each step registers its successor on imagePanel's navigator from its own constructor.
 * Pages pass values under the keys "format", "file" and "run". FormatPage puts the format index,
 * which FilePage turns into a file extension and a chooser filter. FilePage keeps "file" in step
 * with its text field. RunPage hands both values to the model's runImport on a background Result
 * task and receives progress callbacks as the Entry. ResultsPage then shows the model's counts and
 * saves the dialog size when the wizard finishes.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  Imports data from an external file
 *  will start the import in background
 *  will show a progress bar and a cancel button
 */

public class ImportWizard extends WizardDialog {

    /** Model object to received imported data */
    protected View model;

    /** Panel to refresh when we're done */
    protected ContentPanel panel;

    // WizardSteps
    protected FormatPage formatPage;
    protected FilePage filePage;
    protected VerifyPage verifyPage;
    protected RunPage runPage;
    protected ResultsPage resultsPage;
    protected ProgressBar progressBar;

    private BrowseButton cancelButton;

    /**
     * Create a new ImportWizard
     */

    public ImportWizard(Context context, View model){

        super(context, Preferences.getInstance().getString("rw.msg.iw.title"), true);

        this.model = model;

        // The size saved under "rw.user.iw.dim" by ResultsPage.finish is restored here, with 550 x
        // 450 when nothing is stored.
        setDialogSize(AppContext.preferences.getDimension("rw.user.iw.dim", new Dimension( 550, 450 )));

        // imagePanel has to exist before any page is built, because each page's constructor calls
        // imagePanel.getNavigator().setNext.
        imagePanel = new ImagePanel(this, "rw.img.iw");


        formatPage = new FormatPage(this);
        imagePanel.addStep("format", formatPage);

        filePage = new FilePage();
        imagePanel.addStep("file", filePage);

        verifyPage = new VerifyPage(this);
        imagePanel.addStep("verify", verifyPage);

        runPage = new RunPage();
        imagePanel.addStep("run", runPage);

        resultsPage = new ResultsPage();
        imagePanel.addStep("results", resultsPage);

        imagePanel.build();

        // "format" must be seeded before updatePath runs. updatePath unboxes that parameter, and a
        // missing value would throw a NullPointerException.
        formatPage.getParameters().put("format", new Integer(AppContext.preferences.getInt("rw.user.imp.fmti")));
        filePage.updatePath();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", imagePanel);
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // Z. Inner classes
    //
    // B. File Page
    //
    ///////////////////////////////////////////////////////////////////////
    /**
     *  Choose the import file
     */

    class FilePage extends WizardStep implements ActionListener, DocumentListener {

        protected TextField pathField;
        protected BrowseButton browseButton;

        /**
         * Created on the first Browse click and then reused for later clicks.
         */
        protected FileChooserDialog chooser;

        private final ImportWizard wizard;

        public FilePage() {
                super(Preferences.getInstance().getString("rw.msg.iw.sel"), Preferences.getInstance().getString("rw.msg.iw.selm"));

            wizard = ImportWizard.this;

            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();

            Container innerPanel = new JPanel(gbl);

            LabelComponent label = new LabelComponent("rw.msg.iw.file");
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets =  new Insets(0,10,0,10);
            gbl.setConstraints(label, gbc);
            innerPanel.add(label);

            pathField = new TextField(20);
            // Every text change fires the DocumentListener methods below, including changes made
            // by setText from updatePath and the chooser. That keeps "file" and nextEnabled in
            // step with the field.
            pathField.getDocument().addDocumentListener(this);
            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL ;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = 1;
            gbc.insets =  new Insets(0,10,0,10);
            gbl.setConstraints(pathField, gbc);
            innerPanel.add(pathField);

            Container container = new JPanel(new BorderLayout() );
            container.add(innerPanel, BorderLayout.CENTER);

            browseButton = new BrowseButton(AppContext.preferences.getString("rw.msg.ew.brws"));
            browseButton.addActionListener(this);
            Container browsePanel = new JPanel();
            browsePanel.add(browseButton);
            container.add(browsePanel,BorderLayout.SOUTH);

            add(container, BorderLayout.CENTER);

            wizard.imagePanel.getNavigator().setNext("file","verify");
        }

        public void onShow(){
            wizard.imagePanel.getButtonBar().setEnabled(false);
        }

        public String getId(){
            return "impwizfile";
        }

        /**
         * Builds the default import path from the stored directory and file name, then replaces
         * the extension with one for the format. For example, directory "/data", file "in.csv" and
         * format 1 give "/data/in", then "/data/in.tab".
         */
        public void updatePath() {
            int index;

            String extension = "";

            int format = ((Integer) getParameters().get("format")).intValue();

            String path = FileUtils.joinPath(
                        AppContext.preferences.getString("rw.user.imp.dir"),
                        AppContext.preferences.getString("rw.user.imp.file")
            );

            // Only a dot after the last separator starts an extension, so a dot in a directory
            // name is kept.
            index = path.lastIndexOf(".");
            if (index > path.lastIndexOf(AppContext.preferences.getString("file.separator")))
                path = path.substring(0,index);

            switch (format) {
                case 0:
                    extension = "csv";
                    break;
                case 1:
                    extension = "tab";
                    break;
                case 2:
                    extension = "txt";
                    break;
                default:
                    break;
            }

            // an unknown format leaves the path without an extension
            if (!extension.equals(""))
                path += "." + extension;
            // setText fires the document listener, which stores the new path under "file".
            pathField.setText(path);
        }



        /**
         *  Check to ensure that the import file exists
         */
        public boolean canLeave(boolean hit) {

            // When hit is false the step may be left without any check. Only a true hit checks
            // that the file exists.
            if (!hit)
                return true;

            File file = new File(pathField.getText());

            // File.exists is also true for a directory, so a directory path gets past this check.
            if (!file.exists()) {
                Dialogs.showError(wizard.imagePanel, null,
                        AppContext.preferences.getString("rw.msg.filedlg.fnfnd2"),
                        AppContext.preferences.getString("rw.msg.errortitle")
                );
                return false;
            }

            return true;
        }

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == browseButton) {
                // The chooser is built and configured once and reused on later clicks.
                if (chooser == null) {
                    chooser = new FileChooserDialog(wizard, AppContext.preferences.getString("rw.msg.impdlg.title"), null);
                    chooser.setSelectionMode(1);
                    chooser.setAcceptAll(false);
                }
                chooser.refresh();

                // Filter type and start directory follow the chosen format index. Any other index
                // leaves the chooser's earlier filter and directory as they were.
                switch ( ((Integer) getParameters().get("format")).intValue() ){
                case 0:
                    chooser.setFilterType(4);
                    chooser.setDirectory(AppContext.preferences.getString("rw.user.imp.dir"));
                    break;
                case 1:
                    chooser.setFilterType(8);
                    chooser.setDirectory(AppContext.preferences.getString("rw.user.imp.dir"));
                    break;
                case 2:
                    chooser.setFilterType(11);
                    chooser.setDirectory(AppContext.preferences.getString("rw.user.imp.dir"));
                    break;
                }


                chooser.showOpen();

                String filePath = chooser.getSelectedPath();
                // A cancelled chooser leaves the field and the "file" parameter unchanged.
                if (filePath == null) // was canceled
                    return;

                pathField.setText(filePath);
            }
        }

        /**
         * All three DocumentListener callbacks end here. An empty field disables Next, but "file"
         * is still updated, even to the empty string.
         */
        public void changedUpdate(DocumentEvent e) {
            if (e.getDocument() != pathField.getDocument())
                return;

            String path = pathField.getText();
            if (path.equals("")) {
                nextEnabled = false;
            } else {
                nextEnabled = true;
            }

            getParameters().put("file", path);
        }

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

    }

    ///////////////////////////////////////////////////////////////////////
    //
    // Z. Inner classes
    //
    // C. Results Page
    //
    ///////////////////////////////////////////////////////////////////////

    class ResultsPage extends WizardStep implements ActionListener {

        private final ImportWizard wizard;

        private LabelComponent inputCount;
        private LabelComponent errorCount;

        private BrowseButton viewButton;

        public ResultsPage() {
            super(Preferences.getInstance().getString("rw.msg.iw.res"), Preferences.getInstance().getString("rw.msg.iw.resm"));

            wizard = ImportWizard.this;

            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();

            Container panel = new JPanel(gbl);

            int row = 0;

            LabelComponent inputLabel = new LabelComponent("rw.msg.ew.cnt.inp");
            // The same gbc is reused for each component, and every field is set again each time,
            // so no setting carries over from one component to the next.
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 0;
            gbc.gridy = row ;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(0, 0, 0, 10);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbl.setConstraints(inputLabel, gbc);
            panel.add(inputLabel);

            inputCount = new LabelComponent();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 1;
            gbc.gridy = row ;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(0, 50, 0, 10);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbl.setConstraints(inputCount, gbc);
            panel.add(inputCount);


            row ++;

            // Count of errors
            LabelComponent errorLabel = new LabelComponent("rw.msg.ew.cnt.err");
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 0;
            gbc.gridy = row ;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 0, 0, 10);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbl.setConstraints(errorLabel, gbc);
            panel.add(errorLabel);

            errorCount = new LabelComponent();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 1;
            gbc.gridy = row ;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(5, 50, 0, 10);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbl.setConstraints(errorCount, gbc);
            panel.add(errorCount);

            row ++;

            viewButton = new BrowseButton(AppContext.preferences.getString("rw.msg.ew.vu"));
            viewButton.addActionListener(this);
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.gridx = 0;
            gbc.gridy = row ;
            // Spans both columns, so the button sits centred under the two label/value rows.
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(20, 0, 0, 0);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbl.setConstraints(viewButton, gbc);
            panel.add(viewButton);

            add(panel, BorderLayout.CENTER);

            wizard.imagePanel.getNavigator().setNext("results", "");
        }

        public void onShow() {

            // The counts are read fresh from the model on every show, so they reflect the run that
            // came before.
            inputCount.setText("" +  wizard.model.getImportCount());
            errorCount.setText("" +  wizard.model.getErrorCount());

        }

        public String getId(){
                return "impwizdone";
            }

            public boolean finish() {
                // Saves the dialog size so that the constructor restores it the next time.
                AppContext.preferences.setDimension("rw.user.iw.dim", wizard.getSize());
                return(true);
            }

            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == viewButton)
                    Log.show();
            }
        }

    ///////////////////////////////////////////////////////////////////////
    //
    // Z. Inner classes
    //
    // D. Run Page
    //
    ///////////////////////////////////////////////////////////////////////

    /**
     *  Runs the import in a background task
     */
     class RunPage extends WizardStep implements ActionListener , Entry{

        private final ImportWizard wizard;
        /**
         * Kept so that actionPerformed can cancel the running task. It stays null until onShow
         * first creates one.
         */
        protected Result task;

        public RunPage() {
            super(Preferences.getInstance().getString("rw.msg.iw.run"), Preferences.getInstance().getString("rw.msg.iw.runm"));

            wizard = ImportWizard.this;

            Container container = new JPanel();
            container.setLayout(new BorderLayout());

            // Sets the outer progressBar field that the task callbacks and onProgress use. The
            // bar's button becomes cancelButton, and this page handles its clicks as a cancel
            // request.
            progressBar = new ProgressBar();
            cancelButton = progressBar.getButton();
            cancelButton.addActionListener(this);
            container.add(progressBar, "North");


            add(container, BorderLayout.CENTER);

            // Next stays off until the task's done method turns it on.
            finishEnabled = false;
            nextEnabled = false;

            wizard.imagePanel.getNavigator().setNext("run", "results");
        }

        public void onShow() {

            wizard.imagePanel.getButtonBar().setEnabled(false);

            // done stores "run" = "complete", so showing the page again after a finished import
            // starts no new task.
            if (getParameters().get("run") != null)
                return;

            task = new Result() {
                // Reads the path and format from the parameters and passes this RunPage as the
                // progress Entry.
                public Object doInBackground() {

                    Parameters params = wizard.imagePanel.getParameters();

                    wizard.model.runImport(
                                (String) params.get("file"),
                                ((Integer) params.get("format")).intValue(),
                                RunPage.this
                                );

                    return null;
                }
                // Runs when the background work ends. It enables Next, shows the finished message,
                // fills the bar and marks the run complete.
                public void done(){
                    nextEnabled = true;
                    wizard.progressBar.setMessage("rw.msg.iw.fin");
                    wizard.progressBar.setValue(wizard.progressBar.getMaximum());

                    getParameters().put("run","complete");
                }

                public void cancel() {
                    super.cancel();
                    // Along with cancelling the task, the model is told to abort, so runImport
                    // itself is asked to stop.
                    wizard.model.abort();
                }
            };

            task.execute();
        }

        public String getId(){
            return "impwizrun";
        }


        /**
         * Marshals progress onto the Swing event thread. invokeAndWait blocks the caller until the
         * update has run, and it must not be called from the event thread: there it throws an
         * Error, which the catch below does not take.
         */
        public void onProgress(ProgressEvent evt) {
            final ProgressEvent progress = evt;

            Runnable event = new Runnable() {
                Object values[] = new Object[2];
                public void run() {
                    if (wizard.progressBar == null)
                        return;
                    values[0] = new Integer(progress.getCurrent());
                    values[1] = new Integer(progress.getTotal());
                    wizard.progressBar.setMessage("rw.msg.exp.0023", values);
                    // The bar shows one less than the current item. For current 5 of total 20, the
                    // message gets 5 and 20, the bar value is 4, and the maximum is 20.
                    wizard.progressBar.setValue(progress.getCurrent() -1 );
                    wizard.progressBar.setMaximum(progress.getTotal());
                }
            };

            try {
                // Interruption and exceptions thrown by the update are swallowed, so progress
                // display failures never reach the import.
                SwingUtilities.invokeAndWait(event);
            } catch (Exception ign) { }
        }


        public void onError(ProgressEvent evt) {
            Dialogs.showError(wizard, null, evt.getMessage(),
                AppContext.preferences.getString("rw.msg.errortitle"));
        }

        public void actionPerformed(ActionEvent evt) {
            // Shows the cancelling message and fills the bar before cancelling. The null check
            // covers a click made before any task exists.
            if (evt.getSource() == wizard.cancelButton) {
                wizard.progressBar.setMessage("rw.msg.bat.cncling");
                wizard.progressBar.setValue(wizard.progressBar.getMaximum());
                if (task != null) task.cancel();
            }
        }

        // abstract method from Entry
        public Component getComponent() {
            // Gives the Entry callbacks the wizard dialog as their component.
            return wizard;
        }

    }
}
