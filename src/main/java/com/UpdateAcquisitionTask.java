/*
 * Drives the update dialog started by MainFrame.globalChange. compute() builds an UpdateDialog
 * initialised with canAcquire(). done() clears busy and shows it; on confirmation it runs the view
 * panel's default session, if any, then switches to the host's page and reloads.
 */
package com;

class UpdateAcquisitionTask extends Result
{
	private final MainFrame frame;
	private UpdateDialog dialog;
	
	UpdateAcquisitionTask(MainFrame frame)
	{
		this.frame = frame;
	}
		
  	public Object compute()
  	{
  		dialog = new UpdateDialog(frame);
		dialog.init(frame.canAcquire());
		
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
						// Exceptions here are reported, so the page switch and reload still run.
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
					frame.pageIndex(frame.pageSelector.getSelectedIndex());
					frame.switchPage(frame.getHost().getPageId(), false);
					frame.reload();
					frame.setBusy(false);
				}
			}.start();
		}
		
		dialog.dispose();
	}

}
