/*
 * Runs the import wizard for MainFrame.purchaseImport. compute() builds an ImportWizard2 with two
 * null arguments. done() clears busy and shows it; on confirmation it runs the view panel's
 * default session, then switches to the host's page and reloads.
 */
package com;

class PurchaseImportTask extends Result
{
	private final MainFrame frame;
	private ImportWizard2 dialog;
	
	PurchaseImportTask(MainFrame frame)
	{
		this.frame = frame;
	}
		
  	public Object compute()
  	{
  		dialog = new ImportWizard2(frame, null, null);
		return null;
	}

	public void done()
	{
		/* Show the dialog */
  		frame.setBusy(false);
		dialog.setVisible(true);
		
		/* Proceed if dialog confirmed */
		if (dialog.isConfirmed())
		{
			frame.setBusy(true);

			frame.navigator.reset();
			
			/* Check for default session */
			new Result() {
				public Object compute() {
					try
					{
						Result session = frame.viewPanel.defaultSession();
						
						if (session != null)
							session.run();
					}
					catch (Exception e)
					{
						ErrorReporter.report("Error changing records.", e);
					}

					return null;
				}

				public void done() {
					frame.getSelectedIndex();
					frame.switchPage(frame.getHost().getPageId(), false);
					frame.reload();
					frame.setBusy(false);
				}
			}.start();
		}
		
		dialog.dispose();
	}

}
