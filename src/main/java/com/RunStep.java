/*
 * Checks every extracted item in turn and records each result as a status on the shared list rows
 * and as counts on the owner. onEnter starts a task whose work calls processItem for each row and
 * whose finish marks the run complete. processItem updates the progress panel through
 * SwingUtilities.invokeAndWait before and after each check. Cancelling through confirmClose stops
 * the progress display and the task, and the task's cancel also stops the checker.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

class RunStep extends WizardStep {

        private JScrollPane scrollPane;
        private StatusList resultList;
        private Task runTask;
        private final ImportWizard2 owner;

        /** Constructs a new run step. */
        public RunStep(ImportWizard2 owner) {
            super(Messages.getInstance().getString("rw.msg.lw.run"), Messages.getInstance().getString("rw.msg.lw.runm"));
            this.owner = owner;
            Container componentContainer = new JPanel();
            componentContainer.setLayout(new BorderLayout());

            // Create the progress indicator
            owner.progressBar = new ProgressPanel();
            owner.progressBar.setMessage("rw.msg.lw.init");
            componentContainer.add(owner.progressBar, "North");

            // Create the result list. The model is set each time the step is entered
            resultList = new StatusList(owner.itemList.getModel());
            resultList.setToolTipText("rw.tt.lw.list");
            resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Uses the icons built by ListStep. ListStep must therefore be constructed first.
            resultList.setStatusIcons(owner.statusIcons);
            scrollPane = new JScrollPane(resultList);
            componentContainer.add(scrollPane, "Center");

            add(componentContainer, "Center");
            backEnabled = false;
            nextEnabled = false;

            owner.wizardPanel.getStore().setNext("run", "results");
        }


        /** Called when this step is entered. */
        public void onEnter() {
            // Re-attaches the owner's current model each time the step is entered.
            resultList.setModel(owner.itemList.getModel());

            // If the wizard is already run, don't rerun it
            if (getStore().get("run") != null) return;

            // The maximum is the row count. processItem sets the value to the zero-based index, so
            // the bar shows 9 when the tenth of ten rows is processed.
            owner.progressBar.setMaximum(owner.itemList.getModel().getSize());
            Dialogs.setBusy(true);

            runTask = new Task() {
                private ItemChecker checker;

                public Object work() {
                    try {
                        AppSession.getDatabase().close();

                        int size = resultList.getModel().getSize();
                        // The owner window must be an AppSession; if it is not, the cast throws,
                        // the exception is logged, and no item is checked.
                        checker = ((AppSession) ImportWizard2.getOwnerWindow(owner)).getItemChecker();
                        // Items are checked one after another in list order. processItem catches
                        // its own exceptions, so a failing item does not stop the loop.
                        for (int i = 0; i < size; i++) {
                            processItem(checker, i);
                        }
                        return null;
                    } catch (Exception e) {
                        Log.internal.debug(e, e);
                    }
                    return null;
                }


                public void finish() {
                    try {
                        Dialogs.setBusy(false);
                        owner.progressBar.stop();
                        owner.progressBar.setMessage("rw.msg.lw.done");
                        resultList.repaint();
                    } catch (Exception e) {
                        Log.internal.debug(e, e);
                    }
                    // Next is enabled and the run is marked complete even if work failed. The
                    // results step then shows whatever counts were reached.
                    nextEnabled = true;

                    getStore().put("run", "complete");
                }


                public void cancel() {
                    super.cancel();
                    // The checker is set only once work has started. Before that it is null, and
                    // only the task itself is cancelled.
                    if (checker != null) checker.cancel();
                }
            };
            runTask.setStep(this);
            runTask.execute();
        }


        /** Returns the internal string for this step. 
        * @return the internal string for this step. */
        public String getStepId() {
            return "lwrun";
        }


        /** Processes the item at the given index in the result list.
         * @param checker the checker which performs the actual processing on the given item.
         * @param itemIndex the index of the item in the list.
         */
        public void processItem(final ItemChecker checker, final int itemIndex) {
            // Define a runnable to update the progress indicator
            Runnable code = new Runnable() {
                Object[] args = new Object[2];

                public void run() {
                    if (owner.progressBar != null) {
                        // The message uses a one-based position, for example arguments (3, 10) for
                        // index 2 in a list of ten rows.
                        args[0] = new Integer(itemIndex + 1);
                        args[1] = new Integer(resultList.getModel().getSize());
                        owner.progressBar.setFormattedMessage("rw.msg.lw.prog", args);
                        owner.progressBar.setValue(itemIndex);

                        // Scroll the item into view
                        if (resultList.getSelectedIndex() != itemIndex) {
                            resultList.setSelectedIndex(itemIndex);
                            resultList.ensureIndexIsVisible(itemIndex);
                        }
                        resultList.repaint();
                    }
                }
            };
            try {
                // invokeAndWait blocks until the display is updated. It throws if called from the
                // event dispatch thread, so processItem must be called from another thread.
                SwingUtilities.invokeAndWait(code);

                int status;

                String sourceToProcess = null;
                String sourceProcessorFile = null;
                // A supplied script set takes priority over the selected site for the item URL and
                // the item script.
                if (owner.scriptSource == null) {                   
                    sourceToProcess = owner.siteUrlField.getItemUrl();
                    sourceProcessorFile = owner.siteUrlField.getItemScript();
                }
                else {
                    sourceToProcess = owner.scriptSource.getItemUrl();
                    sourceProcessorFile = owner.scriptSource.getItemScript();
                }

                // The link at the same index as the row is passed to the checker. If there is no
                // entry for that index, the failure is caught below, and the row keeps status 1
                // and is not counted.
                status = checker.check(
                        ImportWizard2.getItemLinks(owner).__finditem__(itemIndex).toString(), 
                            sourceToProcess, sourceProcessorFile);
                StatusItem item = (StatusItem)resultList.getModel().getElementAt(itemIndex);
                item.setStatus(status); 

                // itemCount grows for every checked item. Only codes 0, 2, 3 and 4 add to a
                // specific count: status 2 adds to both added and images, status 3 adds only to
                // added, and status 1 or any other code adds to no specific count.
                owner.itemCount++;
                switch (status) {
                case 0:
                    owner.notFoundCount++;
                    break;

                case 2:
                    owner.addedCount++;
                    owner.imgCount++;
                    break;

                case 3:
                    owner.addedCount++;
                    break;

                case 4:
                    owner.dupCount++;
                    break;

                default:
                    break;

                }
                SwingUtilities.invokeAndWait(code);
            }
            catch(Exception e) {
                Log.internal.debug(e, e);
            }
        }

        public boolean confirmClose() {
            // Cleanup happens only when the owner allows the close. The task's overridden cancel
            // also cancels the checker if one was obtained.
            if (owner.confirmClose()) {
                owner.progressBar.setMessage("rw.msg.lw.cncl");
                owner.progressBar.stop();
                if (runTask != null) runTask.cancel();
                return true;
            }
            return false;
        }
    }
