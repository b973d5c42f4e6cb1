/*
 * Base class for the application's main window. It builds the File and acquisition menus,
 * registers itself as the listener for every item it creates, and matches each action command
 * string to a handler in actionPerformed. Longer operations share one shape: check canProceed(),
 * call setBusy(true), then start a Result or a task class whose done() clears the busy state. The
 * static database is shared by all frames. shutdown() closes it and sets shuttingDown, so the JVM
 * shutdown hook registered in initMenus closes it only when that path was skipped. Subclasses
 * supply pages, sessions, checks and navigation through the abstract methods.
 */
package com;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public abstract class MainFrame extends BaseFrame implements ActionListener
{
	////
	//// Fields
	////

	protected boolean shuttingDown;
	/**
	 * Created lazily by addListener and null until the first listener is added; dispatch and
	 * dispatchReverse treat null as having no listeners.
	 */
	private Vector listeners;
	protected String title;

	////
	//// Design
	////

	/** Menu Items **/
   protected JMenuItem checkItem;
   protected JMenuItem backupItem;
   protected JMenuItem restoreItem;
   protected JMenuItem downloadItem;
   
   protected JMenuItem exportItem;
   protected JMenuItem importItem;
   protected JMenuItem reportWriterItem;
   protected AcquisitionPane acquisitionPane;

	/** State **/
	protected static LoanStore database;
	protected String currentFileName; 
	/**
	 * Created by the first FILEDL command and reused afterwards, with its title and directory
	 * reset from settings each time.
	 */
	protected FileChooserDialog fileDialog;

	/** Menu Items **/
	protected JMenu acquisitionMenu;
	protected JMenuItem isbnItem;
	protected JMenuItem basicSearchItem;
	protected JMenuItem advancedSearchItem;
	protected JMenuItem homeSearchItem;
	protected JMenuItem batchItem;
	protected JMenuItem updateItem;
	protected JMenuItem purchaseImportItem;
	protected JMenuItem cartItem;

   /** Accessories **/
   protected BrowseButton browseButton;
   protected BrowseButton okButton;
   protected BrowseButton fieldButton;
   protected BrowseButton editButton;
   protected BrowseButton moreButton;
   protected BrowseButton infoButton;
   protected BrowseButton copyButton;
   protected BrowseButton goButton;
   protected BrowseButton newButton;
   protected BrowseButton nextButton;
   protected BrowseButton helpButton;
   protected BrowseButton jumpButton;
   protected BrowseButton listButton;
   protected BrowseButton cancelButton;
   protected BrowseButton deleteButton;
   protected ChoiceBox pageSelector;

   /** Components **/
   protected ViewPanel viewPanel;
	/**
	 * Closed by shutdown() when set.
	 */
	protected Monitor monitor;
	/**
	 * Stopped by shutdown() before the database is closed.
	 */
	public Poller poller;

	////
	//// Methods
	////

	/** Public - Constructor **/
   public MainFrame()
   {
   	super();
		// Both constructors build the menus right after the superclass constructor, so the
		// inherited fileMenu and toolsMenu must already exist by then.
		initMenus();
   }   

   public MainFrame(String title)
   {
		super(title);

      /* Create Menu */
      initMenus();
   }

   /**
    * Every item created here gets this frame as its listener and a command string that
    * actionPerformed compares against. Each call also registers another JVM shutdown hook, and
    * each constructor calls this method once.
    */
   public void initMenus()
   {
   	// The Edition object is built and discarded. If the class cannot be loaded, the
   	// NoClassDefFoundError is swallowed and menu setup continues.
   	try { 
   		Edition edition = new Edition(this);
   	}
   	catch (NoClassDefFoundError ex) { };

		// The preferences item is added to the Tools menu only in edition 3, and only when not
		// running as a trial.
		if (Context.settings.getEdition() == 3 && !Edition.isTrial()) {
	      toolsMenu.addSeparator();
	      prefsItem = Context.createButton("rw.msg.prefs",
																					"rw.img.prefs",
																					"EDITPREFS",
																					this);
	      toolsMenu.add(prefsItem);
		}

      // Cleared before the hook is registered. shutdown() sets it to true only after
      // database.close() returns, which tells the hook not to close the store again.
      shuttingDown = false;
		Thread shutdownHandler = new Thread()
      {
      	@Override
		  	public void run()
         {
           try
            {
            	Log.logger.debug("VM Shutdown");

            	// Reached at JVM exit when shutdown() did not close the database. Examples:
            	// database was null at that point, or shutdown() returned early because canClose()
            	// was false. In that case the static database, if set, gets closeDatabase().
            	if (!shuttingDown) {
            		Log.logger.debug("Anbormal shutdown - Closing database");

            		// close database 
            		if (database != null)
            			database.closeDatabase();
            	}
            	else
            		Log.logger.debug("Controlled shutdown");
        
                
               Log.logger.debug("Tomebase exit");
            }
            catch (Exception ex)
            {
               // Exceptions are logged and swallowed, so the hook thread ends normally during VM
               // exit.
               Log.logger.debug(ex, ex);
            }
         }
      };
      // Registered once per frame instance; the JVM runs the hook on its own thread at exit.
      Runtime.getRuntime().addShutdownHook(shutdownHandler);
      
      /* Create File Menu */
      newItem = Context.createButton("rw.msg.newitem",
      															 "rw.img.newdb",
      															 "FILENEW",
      															 this);
      // Uses the platform's menu shortcut modifier: Ctrl+N on most systems, Command+N on macOS.
      newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      newItem.setMnemonic('N');
      fileMenu.add(newItem);

      openItem = Context.createButton("rw.msg.openitem",
      															 "rw.img.opendb",
      															 "FILEOPEN",
      															 this);
      openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      openItem.setMnemonic('O');
      fileMenu.add(openItem);
      
		checkItem = Context.createButton("rw.msg.chkitem",
														     		    "rw.img.chkdb",
														     		    "FILECHK",
														     		    this);
      checkItem.setMnemonic('C');
		fileMenu.add(checkItem);

		backupItem = Context.createButton("rw.msg.bkitem",
         															"rw.img.bkdb",
         															"FILEBK",
         															this);
		backupItem.setMnemonic('B');
		fileMenu.add(backupItem);

		restoreItem = Context.createButton("rw.msg.rsitem",
	   															 "rw.img.rsdb",
	   															 "FILERS",
	   															 this);
		fileMenu.add(restoreItem);

		// Sends FILEDL, which actionPerformed handles by deleting a database file the user picks.
		downloadItem = Context.createButton("rw.msg.dlitem",
	   															 	"FILEDL",
	   															 	this);
		fileMenu.add(downloadItem);

		fileMenu.addSeparator();
		
      printItem = Context.createButton("rw.msg.printitem", "rw.img.print", "FILEPRINT", this);
      // Print, report writer and export start disabled, and nothing in this class enables them.
      printItem.setEnabled(false);
      printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      printItem.setMnemonic('P');
      fileMenu.add(printItem);

		reportWriterItem = Context.createButton("rw.msg.reptwriter", "rw.img.reptwr", "FILEREPTWRIT", this);
		reportWriterItem.setEnabled(false);
      reportWriterItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		reportWriterItem.setMnemonic('R');
		fileMenu.add(reportWriterItem);

		fileMenu.addSeparator();
		
		exportItem = Context.createButton("rw.msg.expitem", "rw.img.exp", "FILEEXP", this);
		exportItem.setEnabled(false);
		exportItem.setMnemonic('E');
		fileMenu.add(exportItem);

		importItem = Context.createButton("rw.msg.impitem", "rw.img.impcsv", "FILEIMP", this);
		fileMenu.add(importItem);
		
		// Exit is added for every edition other than 3, and in edition 3 only when
		// Edition.isLimited() is false.
		if (Context.settings.getEdition() != 3)
		{
	      fileMenu.addSeparator();
	      exitItem = Context.createButton("rw.msg.exititem", "rw.img.exit", "FILEEXIT", this);
	      exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	      exitItem.setMnemonic('x');
	      fileMenu.add(exitItem);
		}
		else if (!Edition.isLimited())
		{
	      fileMenu.addSeparator();
	      exitItem = Context.createButton("rw.msg.exititem", "rw.img.exit", "FILEEXIT", this);
	      exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
	      exitItem.setMnemonic('x');
	      fileMenu.add(exitItem);
		}

		/* Create Acquisition Menu */
		acquisitionMenu = new JMenu(Context.settings.getText("rw.msg.acqmenu"));
		acquisitionMenu.setMnemonic('W');
		
		isbnItem = Context.createButton("rw.msg.acqisbn", "ACQISBN", this);
		isbnItem.setMnemonic('I');
		acquisitionMenu.add(isbnItem);
	
		basicSearchItem = Context.createButton("rw.msg.acqbasic", "ACQBASIC", this);
		basicSearchItem.setMnemonic('B');
		acquisitionMenu.add(basicSearchItem);

		advancedSearchItem = Context.createButton("rw.msg.acqadv", "ACQADV", this);
		advancedSearchItem.setMnemonic('A');
		acquisitionMenu.add(advancedSearchItem);
		
		homeSearchItem = Context.createButton("rw.msg.acqhome", "ACQHOME", this);
		homeSearchItem.setMnemonic('H');
		acquisitionMenu.add(homeSearchItem);

		acquisitionMenu.addSeparator();
		
		batchItem = Context.createButton("rw.msg.acqbatch",
														     		    "rw.img.acq.auto",
														     		    "ACQBAT",
														     		    this);
		batchItem.setMnemonic('C');
		acquisitionMenu.add(batchItem);
		
		updateItem = Context.createButton("rw.msg.acqupd", "rw.img.acq.aupd", "ACQUPD", this);
		updateItem.setMnemonic('U');
		acquisitionMenu.add(updateItem);

		purchaseImportItem = Context.createButton("rw.msg.acqpurimp", "ACQPURIMP", this);
		acquisitionMenu.add(purchaseImportItem);

		acquisitionMenu.addSeparator();
		
		cartItem = Context.createButton("rw.msg.webcart", "rw.img.cart", "CART", this);
		acquisitionMenu.add(cartItem);

		// Turns the wizard flag on once the menus are built. Until something clears it,
		// updateAcquisition, globalChange, backup, restore and ACQBAT take their wizard branches.
		Context.settings.setFlag("rw.user.wiz", true);
   }

   /**
    * canClose() can cancel the close; if it does, nothing after that check runs and the frame
    * stays open. View state is saved before the check. The acquisition pane, monitor, cleaner,
    * backup prompt, poller and database are handled only after it, with the database last.
    */
   public void shutdown() 
   {
   	Log.logger.debug("Application closing");

   	// Edition 3 never sets busy here, but the cancel path below clears it in every edition.
   	if (Context.settings.getEdition() != 3)
   		setBusy(true);

		if (viewPanel != null)
   		viewPanel.saveState();

   	/* Check we can continue */
   	if (!canClose()) {
   		setBusy(false);
   		return;
   	}

		if (acquisitionPane != null)
			acquisitionPane.close();

		if (monitor != null)
			monitor.close();

		/* Flush Cleaner */
		Cleaner.flush();

		/* Prompt user for backup if enabled */
   	if (Context.settings.getFlag("rw.user.exit.bk"))
   	{
         if (Dialogs.confirm(this,
   								   Context.settings.getText("rw.msg.exit.bk"),
   								   Context.settings.getText("rw.msg.questtitle")))
         {
         	BackupDialog backupDialog = new BackupDialog(this);
            backupDialog.setVisible(true);
            backupDialog.dispose();
         }
   	}

   	HTTPConnection.a_4();

   	setPreference("rw.user.mainwindow", false);

		/* Stop Poller */
      if (poller != null)
      	poller.stop();

		/* Close database */
	   if (database != null)
	   {
	   	statusBar.setStatus("rw.msg.db.cl");

	   	database.close();

			// Set only after close() returns without throwing, so the shutdown hook skips its own
			// close. When database is null the flag stays false, and the hook's own null check
			// then does nothing.
			shuttingDown = true;

			getStatusBar().setStatus("rw.msg.ready");
	   	setBusy(false);
			setVisible(false);

	      removeAll();
	   }
	   
	   // done
		setBusy(false);
		setVisible(false);
	
	   removeAll();

		super.shutdown();
   }
	
	/**
	 * Subclass veto for shutdown(); returning false aborts it after the view state has already
	 * been saved.
	 */
	public abstract boolean canClose();
	
	public String getTitleText() {
		return this.title;
	}
   
   /**
    * Adds the skin look and feel to UIManager's installed list under the name SkinLF. Any Error is
    * reported on stderr and otherwise ignored.
    */
   public void installSkinLookAndFeel()
   {
   	try
   	{
   		UIManager.installLookAndFeel("SkinLF",
   			                         "com.l2fprod.gui.plaf.skin.SkinLookAndFeel");
   	}
   	catch (Error ex)
   	{
   		System.err.println("Could not install SkinLF");
   	}
   }
   
   
   /**
    * Applies the look and feel saved under rw.user.lookandfeel. If none is saved, or applying it
    * throws, it falls back to the cross-platform look and saves that choice.
    */
   public void applyLookAndFeel()
   {
		String lookAndFeel = Context.settings.getOptionalText("rw.user.lookandfeel");
		boolean installed = false;

		/* Set saved look and feel */
		if (lookAndFeel != null)
		{
			try
			{
				// For the skin look and feel, the theme pack path is rw.user.skdir and
				// rw.user.skin joined as plain strings. For example, skdir "themes/" and skin
				// "a.zip" give "themes/a.zip", so skdir must end with a separator.
				if (lookAndFeel.equals("com.l2fprod.gui.plaf.skin.SkinLookAndFeel"))
				{
					String skin = Context.settings.getText("rw.user.skin");
					
					if (skin != null) {
						new SkinLookAndFeel();
						SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(Context.settings.getText("rw.user.skdir") + skin));
					}
				}

				UIManager.setLookAndFeel(lookAndFeel);
				SwingUtilities.updateComponentTreeUI(this);
				// Reached only when both calls above complete. Any exception, including a class
				// name that cannot be found, leaves installed false and triggers the fallback
				// below.
				installed = true;
			}
			catch (UnsupportedLookAndFeelException ex)
			{
				System.err.println("Unsupported LookAndFeel: " + lookAndFeel);
			}
			catch (Exception ex)
			{
				System.err.println("Could not load LookAndFeel: " + lookAndFeel);
			}

		}

		// Failed to set saved look and feel, or none saved to begin with
		if (!installed)
		{
			try
			{
				// Example: a saved class name that is not on the classpath makes setLookAndFeel
				// throw and gets reported. It is then overwritten here with the cross-platform
				// name, so the next start does not retry it.
				lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
				UIManager.setLookAndFeel(lookAndFeel);
				SwingUtilities.updateComponentTreeUI(this);

				Context.settings.setText("rw.user.lookandfeel", lookAndFeel);
			 }
			 catch (Exception ex)
			 {
			   Log.logger.debug(ex, ex);
			 }
		}
   }
   
   /* Perform various checks and then update acquisition */
   protected void updateAcquisition()
	{
		/* Use wizard or just set up page */
		if (Context.settings.getFlag("rw.user.wiz"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			// Busy stays on until WizardAcquisitionTask's done() clears it.
			setBusy(true);
			
			new WizardAcquisitionTask(this).start();
		}
		else
		{
			setBusy(true);
			// Without the wizard, acquire runs directly between setting and clearing busy.
			acquire(false);
			setBusy(false);
		}
	}
   
   /* Perform various checks and then import list */
   protected void purchaseImport()
	{
   	// check we can continue
		if (!canProceed())
			return;
		
		// When rw.user.brwsint is off, no import runs. Page 3 is shown instead, and the
		// acquisition pane is reset and given the rw.user.ppur query.
		if (!Context.settings.getFlag("rw.user.brwsint")) {
			showPage(3, false, false);
			acquisitionPane.reset();
			acquisitionPane.setQuery(Context.settings.getText("rw.user.ppur"));
			setBusy(false);
			
			return;
		}

		Log.logger.debug("Importing list...");
		setBusy(true);
		
		// PurchaseImportTask.done() clears busy once its dialog is shown.
		new PurchaseImportTask(this).start();
	}
   
   /* Perform various checks and then run a global change */
   protected void globalChange()
	{
		/* Use wizard or just set up page */
		if (Context.settings.getFlag("rw.user.wiz"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			setBusy(true);
			
			// Same shape as updateAcquisition, but it starts UpdateAcquisitionTask instead.
			new UpdateAcquisitionTask(this).start();
		}
		else
		{
			setBusy(true);
			acquire(false);
			setBusy(false);
		}
	}

   /**
    * Does nothing when the wizard flag is off. Otherwise compute() builds the dialog and done()
    * clears busy, shows it, then disposes it once setVisible returns. done() relies on compute()
    * having assigned dialog.
    */
   protected void backup()
	{
		/* Only available through the wizard */
		if (Context.settings.getFlag("rw.user.wiz"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			setBusy(true);
			
			new Result() {
				private BackupDialog dialog;
				public Object compute() {
					dialog = new BackupDialog(MainFrame.this);
		
					return null;
				}

				public void done() {
					setBusy(false);
					dialog.setVisible(true);
					dialog.dispose();
				}
			}.start();
		}
	}

   /**
    * Same flow as backup(), using RestoreDialog.
    */
   protected void restore()
	{
		/* Only available through the wizard */
		if (Context.settings.getFlag("rw.user.wiz"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			setBusy(true);
			
			new Result() {
				private RestoreDialog dialog;
				public Object compute() {
					dialog = new RestoreDialog(MainFrame.this);
		
					return null;
				}

				public void done() {
					setBusy(false);
					dialog.setVisible(true);
					dialog.dispose();
				}
			}.start();
		}
	}
   	
   public void setHelpEnabled(boolean enabled)
   {
   	helpButton.setEnabled(enabled);
   }
   
	/**
	 * Static accessor for the store shared by all frames; returns null until database is assigned.
	 */
	public static LoanStore getDatabase()
	{
		return database;
	}
	
	public abstract Session getSession();
	public abstract boolean canAcquire();
	public abstract Workspace getWorkspace();
	public abstract void setWaiting(boolean flag);
	
	/**
	 * Appends in call order. A listener added twice is held twice and is offered each command
	 * twice.
	 */
	public void addListener(Listener listener)
	{
		if (listeners == null)
			listeners = new Vector();
	
		listeners.addElement(listener);
	}
	
	/**
	 * Offers the command to each listener's dispatchReverse in registration order and stops at the
	 * first that returns true. Returns false when none handles it or none are registered.
	 */
	public boolean dispatchReverse(Command command)
	{
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				Listener listener = (Listener)listeners.elementAt(i);
				
				if (listener.dispatchReverse(command))
					return true;
			}
		}
		else
			return false;
				
		return false;
	}
			
	/**
	 * Same walk as dispatchReverse, but calls dispatch. A listener that returns true hides the
	 * command from every listener added after it.
	 */
	public boolean dispatch(Command command)
	{
		if (listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				Listener listener = (Listener)listeners.elementAt(i);
				
				if (listener.dispatch(command))
					return true;
			}
		}
		else
			return false;
				
		return false;
	}	
	
	public abstract void reload();
	public abstract boolean canProceed();	
	public abstract void setAcquisitionEnabled(boolean flag);
	public abstract void showPage(int page, boolean proceed, boolean focus);
	public abstract void acquire(boolean isEntry);
	public abstract boolean switchPage(int newPage, boolean proceed);
	public abstract Host getHost();
   public abstract void openPrefs();
   /**
    * Maps the selector's position through the subclass's pageIndex; pageSelector must be set
    * before this is called.
    */
   public int getSelectedIndex()
   {
   	return pageIndex(pageSelector.getSelectedIndex());
   }
   public abstract int pageIndex(int index);

	/** Public - Action **/
	public void actionPerformed(ActionEvent event)
	{
   	// Command strings not named in the chain below have no effect here.
   	Component source;

   	// The event source must be a Component, because it is cast before any check.
   	source = (Component)event.getSource();
   	// In edition 1, an action from a menu item first repaints the display and the content pane
   	// synchronously over the frame's full size, before the command runs.
   	if (Context.settings.getEdition() == 1 && source instanceof JMenuItem) {
   		display.paintImmediately(0, 0, getSize().width, getSize().height);
         ((JComponent)getContentPane()).paintImmediately(0, 0, getSize().width, getSize().height);
   	}

   	/* File commands */
		if (event.getActionCommand().equals("FILEDL"))
		{
			// Deletion is refused unless rw.user.localdb is set.
			if (!Context.settings.getFlag("rw.user.localdb"))
			{
				Dialogs.showError(this,
										    null,
										    Context.settings.getText("rw.msg.db.del.rem"),
										    Context.settings.getText("rw.msg.errortitle"));

				return;
			}
			
			if (!canProceed())
				return;

			// The navigator reset and reload happen before the dialog opens, even if the user then
			// cancels.
			navigator.reset();
			
			reload();
			
			// get current file dialog or create new one
			if (fileDialog == null)
	      {
	         fileDialog = new FileChooserDialog(this,
		   											            Context.settings.getText("rw.msg.filedlg.title"),
		   											            Context.settings.getText("rw.user.currdir"));
	      }
			else
			{
	      	fileDialog.setTitle(Context.settings.getText("rw.msg.filedlg.title"));
	      	fileDialog.setDirectory(new File(Context.settings.getText("rw.user.currdir")));
	      }
			
			// prepare and show
			fileDialog.prepare();
			fileDialog.setFilter(getDatabase().getCount());
			fileDialog.setMode(1);
			fileDialog.showDialog();
			
			// check file not null
			if (fileDialog.getSelectedFile() == null)
				return;
			
			// don't allow delete of active file
			if (database.isActive(fileDialog.getSelectedFile()))
			{
				// The database file that is currently active cannot be deleted.
				Dialogs.showError(this,
										    null,
										    Context.settings.getText("rw.msg.db.del.act"),
										    Context.settings.getText("rw.msg.errortitle"));

				return;
			}

			// confirm
			Object[] args = { fileDialog.getSelectedFile() };
			
			if (!Dialogs.confirm(this,
										Context.settings.getText("rw.msg.db.del.cfm", args),
										Context.settings.getText("rw.msg.cfm.title")))
					return;
			
			// delete file
			statusBar.setStatus(Context.settings.getText("rw.msg.db.del", args));
			// Busy is cleared in done(), after the outcome message and the reload.
			setBusy(true);

			new Result() {
				public Object compute() {
	   			// The boolean from deleteFile is boxed so done() can read it back through
	   			// getValue().
	   			return new Boolean(database.deleteFile(fileDialog.getSelectedFile(), statusBar));
				}

				public void done() {
		  			if (((Boolean)getValue()).booleanValue()) {
		  				Dialogs.showInfo(null,
										    	   null,
											       Context.settings.getText("rw.msg.db.del.ok"),
											       Context.settings.getText("rw.msg.infotitle"));
					}
		  			else {
		  				Dialogs.showError(null,
										    	    null,
										    	    Context.settings.getText("rw.msg.db.del.err"),
										    	    Context.settings.getText("rw.msg.errortitle"));
		  			}
					
		  			// Reload runs whether or not the deletion succeeded.
		  			reload();
					setBusy(false);
				}
	   	}.start();
		}

		/* Edit commands */
		else if (event.getActionCommand().equals("EDITUNDO"))
		{
			// Only edition 3 refreshes focusOwner from the live focus owner here. Other editions
			// use the inherited field's last stored value.
			if (Context.settings.getEdition() == 3)
				focusOwner = getFocusOwner();

			// Here and in cut, copy and paste, the TextField and Editable checks are independent,
			// so a component of both types gets both calls.
			if (focusOwner instanceof TextField)
				 ((TextField)focusOwner).undo();

			if (focusOwner instanceof Editable)
				 ((Editable)focusOwner).undo();
		}

		else if (event.getActionCommand().equals("EDITCUT"))
		{
			if (Context.settings.getEdition() == 3)
				focusOwner = getFocusOwner();

			if (focusOwner instanceof TextField)
				((TextField)focusOwner).cut();

			if (focusOwner instanceof Editable)
				((Editable)focusOwner).cut();
		}

		else if (event.getActionCommand().equals("EDITCOPY"))
		{
			if (Context.settings.getEdition() == 3)
				focusOwner = getFocusOwner();

			if (focusOwner instanceof TextField)
				((TextField)focusOwner).copy();

			if (focusOwner instanceof Editable)
				((Editable)focusOwner).copy();
		}

		else if (event.getActionCommand().equals("EDITPASTE"))
		{
			if (Context.settings.getEdition() == 3)
				focusOwner = getFocusOwner();

			if (focusOwner instanceof TextField)
				 ((TextField)focusOwner).paste();

			if (focusOwner instanceof Editable)
				((Editable)focusOwner).paste();
		}

		else if (event.getActionCommand().equals("EDITDEL"))
		{
			if (Context.settings.getEdition() == 3)
				focusOwner = getFocusOwner();

			// Unlike undo, cut, copy and paste, this is a chain. The view session deletes only
			// when focus is on neither kind of field and the view panel is inside the content
			// pane.
			if (focusOwner instanceof TextField)
				 ((TextField)focusOwner).delete();

			else if (focusOwner instanceof Editable)
				((Editable)focusOwner).delete();
			
			else if (getContentPane().isAncestorOf(viewPanel))
				viewPanel.getSession().delete();
		}

		else if (event.getActionCommand().equals("EDITSELALL"))
		{
			if (Context.settings.getEdition() == 3)
				focusOwner = getFocusOwner();

			if (focusOwner instanceof TextField)
				 ((TextField)focusOwner).selectAll();

			else if (focusOwner instanceof Editable)
				((Editable)focusOwner).selectAll();
				
			else if (getContentPane().isAncestorOf(viewPanel))
				viewPanel.getSession().selectAll();
		}

       /* Edit prefs command */
       else if (event.getActionCommand().equals("EDITPREFS"))
       {
           openPrefs();
       }

		else if (event.getActionCommand().equals("ACQENT"))
		{
			// Disables acquisition, then resets navigation and reloads, all within one busy span.
			setBusy(true);
			setAcquisitionEnabled(false);

			navigator.reset();
			reload();

			setBusy(false);
		}

		else if (event.getActionCommand().equals("ACQISBN"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			/* Set page or open browser to show user dialog */
			setBusy(true);
			// With rw.user.brwsint set, the search opens in an external browser at a URL from
			// settings, and an IOException is shown as an error. Otherwise the in-app page is
			// used: ISBN 0, basic 1, advanced 2, home 3.
			if (Context.settings.getFlag("rw.user.brwsint"))
				try {
					Browser.open(Context.settings.getText("rw.user.usersrch.us"));
				}
				catch (IOException e) {
					Dialogs.showError(this,
							null,
							Context.settings.getText("rw.msg.widgets.www.pgmerr"),
							Context.settings.getText("rw.msg.errortitle"));			
				}
			else {
				showPage(0, false, true);
				
				// The search is queued with invokeLater, so it runs after this handler returns,
				// and after setBusy(false) below.
				SwingUtilities.invokeLater(new Runnable()
	         { 
		  			public void run()
		         {
		        	 acquisitionPane.search();
		         }
		     });
			}

			setBusy(false);
		}

		else if (event.getActionCommand().equals("ACQBASIC"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			/* Set page or open browser to show user dialog */
			setBusy(true);
			if (Context.settings.getFlag("rw.user.brwsint"))
				try {
					Browser.open(Context.settings.getText("rw.user.usersrch.qs"));
				}
				catch (IOException e) {
					Dialogs.showError(this,
							null,
							Context.settings.getText("rw.msg.widgets.www.pgmerr"),
							Context.settings.getText("rw.msg.errortitle"));		
				}
			else
				showPage(1, false, true);

			setBusy(false);
		}

		else if (event.getActionCommand().equals("ACQADV"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			/* Set page or open browser to show user dialog */
			setBusy(true);
			if (Context.settings.getFlag("rw.user.brwsint"))
				try {
					Browser.open(Context.settings.getText("rw.user.usersrch.as"));
				}
				catch (IOException e) {
					Dialogs.showError(this,
							null,
							Context.settings.getText("rw.msg.widgets.www.pgmerr"),
							Context.settings.getText("rw.msg.errortitle"));			
				}
			else
				showPage(2, false, true);

			setBusy(false);
		}

		else if (event.getActionCommand().equals("ACQHOME"))
		{
			/* Check we can continue */
			if (!canProceed())
				return;

			/* Set page or open browser to show user dialog */
			setBusy(true);
			if (Context.settings.getFlag("rw.user.brwsint"))
				try {
					Browser.open(Context.settings.getText("rw.user.usersrch.hp"));
				}
				catch (IOException e) {
					Dialogs.showError(this,
							null,
							Context.settings.getText("rw.msg.widgets.www.pgmerr"),
							Context.settings.getText("rw.msg.errortitle"));			
				}
			else
				showPage(3, false, true);
			
			setBusy(false);
		}

		else if (event.getActionCommand().equals("ACQBAT"))
		{
			/* Use wizard or just set up page */
			if (Context.settings.getFlag("rw.user.wiz"))
			{
				/* Check we can continue */
				if (!canProceed())
					return;

				// Same flow as updateAcquisition, using BatchAcquisitionTask.
				setBusy(true);
				
				new BatchAcquisitionTask(this).start();
			}
			else
			{
				setBusy(true);
				acquire(false);
				setBusy(false);
			}
		}

		else if (event.getActionCommand().equals("ACQUPD"))
			updateAcquisition();

		else if (event.getActionCommand().equals("ACQPURIMP"))
			purchaseImport();
   	
		else if (event.getActionCommand().equals("GBLCHG"))
			globalChange();
   	
		else if (event.getActionCommand().equals("FILEIMP"))
			new ImportWizard(this, viewPanel).setVisible(true);
		else if (event.getActionCommand().equals("FILEEXIT"))
			shutdown();
		else if (event.getActionCommand().equals("FILEBK"))
			backup();
   	
		else if (event.getActionCommand().equals("FILERS"))
			restore();
	}
}
