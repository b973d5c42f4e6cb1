/*
 * Shows how many items were extracted before the run begins, and connects the list step to the run
 * step. The count is read from the owner's item list each time the step is entered, so it matches
 * the list even if the list changed after construction. Next is enabled from the start, and
 * closing is delegated to the owner's confirmation.
 */
package com;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

class VerifyStep extends WizardStep {

        private Label statusLabel;

        /**
         * Gives access to the shared item list and the wizard panel, which the step reads on
         * construction and on entry.
         */
        private final ImportWizard2 owner;

        /**
         * Constructs a new verify wizard page.
         */
        public VerifyStep(ImportWizard2 owner) {
            super(Messages.getInstance().getString("rw.msg.lw.ver"), Messages.getInstance().getString("rw.msg.lw.verm"));
            this.owner = owner;

            Container component = new JPanel();
            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints constraints = new GridBagConstraints();
            component.setLayout(layout);

            int row = 0;
            int col = 0;

            Label label = new Label("rw.msg.lw.ic");
            label.setVerticalAlignment(SwingConstants.TOP);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col;
            constraints.gridy = row;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.insets = new Insets(10, 0, 0, 10);
            constraints.weightx = 0;
            constraints.weighty = 1;
            layout.setConstraints(label, constraints);
            component.add(label);

            statusLabel = new Label();
            statusLabel.setVerticalAlignment(SwingConstants.TOP);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = col+1;
            constraints.gridy = row;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.insets = new Insets(10, 0, 0, 10);
            constraints.weightx = 1;
            constraints.weighty = 1;
            layout.setConstraints(statusLabel, constraints);
            component.add(statusLabel);

            add("Center", component);
            nextEnabled = true;

            // Names "run" as the step after "verify" in the store of the shared wizard panel.
            owner.wizardPanel.getStore().setNext("verify", "run");
        }


        /** Updates the status label. */
        public void onEnter() {
            // Shows only the row count, for example "12" for twelve extracted items.
            statusLabel.setText(owner.itemList.getModel().getSize() + "");
        }


        /** Returns the internal string for this step. 
         * @return the internal string for this step. */
        public String getStepId() {
            return "lwver";
        }

        public boolean confirmClose() {
            return owner.confirmClose();
        }
}
