/*
 * Drives the batch acquisition dialog for a MainFrame. compute() builds a BatchDialog initialised
 * with canAcquire(). done() clears busy and shows it; on confirmation it runs the view panel's
 * default session, if any, then switches to the host's page and reloads.
 */
package com;

class BatchAcquisitionTask extends Result
{
	private final MainFrame frame;
	private BatchDialog dialog;
	
	BatchAcquisitionTask(MainFrame frame)
	{
		this.frame = frame;
	}
		
  	public Object compute()
  	{
  		dialog = new BatchDialog(frame);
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
		
		// Disposed on both paths, immediately after the nested task is started.
		dialog.dispose();
	}

}
