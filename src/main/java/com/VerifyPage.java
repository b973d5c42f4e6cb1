/*
 * Wizard step, shown before the run, that stores the chosen format index and the import file's
 * directory and name in preferences. FormatPage and FilePage.updatePath start from these stored
 * values the next time. It then refreshes the wizard's content panel if one is set and shows the
 * format name and file path for the user to confirm.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JPanel;

class VerifyPage extends WizardStep {

    private final ImportWizard wizard;

    private LabelComponent summaryLabel;
    private LabelComponent fileLabel;
    private LabelComponent thirdLabel;
    private LabelComponent fourthLabel;

    public VerifyPage(ImportWizard outer) {
        super(Preferences.getInstance().getString("rw.msg.iw.ver"), Preferences.getInstance().getString("rw.msg.iw.verm"));
        wizard = outer;

        Container panel = new JPanel();
        // A 4 x 1 grid. Only the first two labels get text in onShow, and the third and fourth
        // stay empty.
        panel.setLayout(new GridLayout(4,1,5,5));

        summaryLabel = new LabelComponent();
        summaryLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        panel.add(summaryLabel);

        fileLabel = new LabelComponent();
        fileLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        panel.add(fileLabel);

        thirdLabel = new LabelComponent();
        thirdLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        panel.add(thirdLabel);

        fourthLabel = new LabelComponent();
        fourthLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        panel.add(fourthLabel);

        Container outerPanel = new JPanel();
        outerPanel.setLayout(new CenteringLayout());
        outerPanel.add(panel);
        add(outerPanel, BorderLayout.CENTER);

        nextEnabled = true;
        wizard.imagePanel.getNavigator().setNext("verify", "run");
    }

    public void onShow(){
        wizard.imagePanel.getButtonBar().setEnabled(false);
        Parameters params = wizard.imagePanel.getParameters();

        AppContext.preferences.setValue(
                "rw.user.imp.fmti",
                (Integer) params.get("format")
                );

        File file = new File(((String) params.get("file")));
        // getParent is null for a path with no directory part, such as "data.csv".
        AppContext.preferences.setString("rw.user.imp.dir", file.getParent());
        AppContext.preferences.setString("rw.user.imp.file", file.getName());

        if (wizard.panel != null)
            wizard.panel.refresh();

        // Uses the combo's displayed item text, while the preference above stores its index.
        summaryLabel.setText(wizard.formatPage.formatCombo.getSelectedItem() + " " + AppContext.preferences.getString("rw.msg.ew.vk"));
        fileLabel.setText((String) wizard.imagePanel.getParameters().get("file"));
    }

    public String getId(){
        return "impwizver";
        }
    }
