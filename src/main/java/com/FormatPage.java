/*
 * First wizard step. It fills a combo from the "rw.user.imp.fmtl" list, preselects the stored
 * index, and on a hit leave stores the chosen index as "format". It then rebuilds FilePage's
 * default path so the file extension matches the chosen format.
 */
package com;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

class FormatPage extends WizardStep {

    protected SkinComboBox formatCombo;

    private final ImportWizard wizard;

    public FormatPage(ImportWizard outer) {
        super(Preferences.getInstance().getString("rw.msg.iw.fmt"), Preferences.getInstance().getString("rw.msg.iw.fmtm"));

        wizard = outer;

        Container panel = new JPanel();
        formatCombo = new SkinComboBox(AppContext.preferences.getStringArray("rw.user.imp.fmtl"));
        formatCombo.setSelectedIndex(AppContext.preferences.getInt("rw.user.imp.fmti"));

        panel.add(new LabelComponent("rw.msg.ew.fmtl"));
        panel.add(formatCombo);

        Container outerPanel = new JPanel();
        outerPanel.add(panel);

        add(outerPanel, BorderLayout.CENTER);

        finishEnabled = false;
        nextEnabled = true;

        wizard.imagePanel.getNavigator().setNext("format", "file");
    }

    public void onShow(){
        wizard.imagePanel.getButtonBar().setEnabled(false);
    }

    public boolean canLeave(boolean hit) {
        if (!hit)
            return true;

        // The index must be stored before updatePath, which reads it. Choosing index 1 makes the
        // path end in ".tab".
        getParameters().put("format",new Integer(formatCombo.getSelectedIndex()));

        wizard.filePage.updatePath();

        return true;
    }

    public String getId(){
            return "impwizfmt";
        }
    }
