/*
 * Abstract Swing base for the record views. It holds the session and selected row and declares the
 * view life cycle, from session opening, loading, refreshing and saving state to closing. It
 * implements only the shared parts itself: closing guarded by the session's consent, replacing a
 * session, resetting state, and naming a session for a view saved in the preferences. The
 * preferences object lives in a static field, so all views share the one reference.
 */
package com;

import javax.swing.JPanel;

/**
 * Base implementation for the view panel classes.
 */
public abstract class ViewPanel extends JPanel implements View {
	/** Database session linked to this view. */
	protected Session session;
  /** Current selected record. */
	protected int selectedIndex;
	/** User application preferences. */
	protected static Preferences prefs;
	
	/**
	 * Construct the view panel.
	 */
	public ViewPanel(AppSession as, Host host) {
		// The constructor arguments are not used here; the constructor only loads the preferences.
		initPrefs();
	}

	public void initPrefs() {
		// Static field, so each new view reassigns the reference shared by all views.
		prefs = Preferences.get();
	}

  /**
   * Locate the associated Session object.
   */
	public Session getSession() {
	  return session;
	}
	
  /**
   * Refresh the ViewPanel.
   */
  public abstract void refreshView();
  
  /**
   * Callback to decide whether the view can close.
   */
  public boolean canClose() {
    // With no session the view may always close. Otherwise the session must agree first, and it is
    // reset only after it agrees.
    if (session != null) {
    	if (!session.canClose()) {
    		return false;
    	}
    	session.reset();
    }
    return true;
  }
  
  /**
   * Return the page at the given index.
   */
  public abstract int pageAt(int index);
  
  /**
   * Open a Task object that will control the session.
   */
  public Task openSession(int mode, String[] fields, String tblName,
                          String sortString, boolean openall) {
    // The old session is closed before the subclass creates the new one.
    if (session != null) session.close();
    return createSession(mode, fields, tblName, sortString, openall);
  }
  
  /**
   * Create a default session object.
   */
	protected abstract Task defaultSession();
	
	/**
	 * Create the session object for the record set chosen.
	 */
	protected abstract Task createSession(int mode, String[] fields,
	    String tblName, String sortString, boolean openall);
  
  /**
   * Clear the view.
   */
  public abstract void clearView(); 
  
  /**
   * Get the view title.
   */
  public abstract String getTitle();
  
  /**
   * Rebuild the view contents.
   */
	public abstract void rebuild();
	
	/**
	 * Stop this view and free up associated resources.
	 */
	public abstract void stop();
	
	/**
	 * Start this view and associated resources.
	 */
	public abstract void startView();

	/**
	 * Hook for remembering the current position; it takes no action.
	 */
	public void rememberPosition(boolean display) {
		if (!display && prefs.getBoolean("rw.user.rempos")) {
		}
	}
	
  /**
   * Save the dataset current position and views preferences.
   */
  public abstract void saveState();
  
  /**
   * Restore the view state.
   */
	public abstract void loadState();
	
  /**
   * Reset the view state.
   */
  public void resetState() {
  	// -1 marks that no record is selected.
  	session = null;
    selectedIndex = -1;
  }
  
  /**
   * Select next page.
   */
  public abstract void nextPage();
  
  /**
   * View a record set recorded in the preferences.
   */
  public void showView(int number) {
  	// Requires a non-null session. The name is "rw.user.view" plus the number, so 3 gives
  	// "rw.user.view3".
  	session.reset();
  	session.setName(new StringBuffer()
								.append("rw.user.view")
								.append(number)
								.toString()
						);
  }
  
  /**
   * Validate the view.
   */
  public abstract void validateView();
  
  /**
   * Prepare the view.
   */
	public abstract void prepare();
	
  /**
   * Return the current cursor row.
   * @return the record row number.
   */
  public abstract int getCurrentRow();
  
  /**
   * Return the number of rows.
   */
  public abstract int getRowCount();
  
  /**
   * Finish the view.
   */
  public abstract void finish();
  
  /**
   * Add an entry to the view component.
   */
  public abstract void addEntry(String value, int length, Entry entry);
  
  /**
   * Add a flagged entry to the view component.
   */
  public abstract void addEntryFlagged(String value, int length, boolean flagged, Entry entry);
  
  /**
   * Return the number of columns.
   */
  public abstract int getColumnCount();
  
  /**
   * Return true if the resource set match the required type.
   */
  public abstract boolean accepts(String[] resources);
  
  /**
   * Resize the view to the given dimensions.
   */
  public abstract void resizeView(int width, int height);
  
  /**
   * Assign a data set object.
   */
  public abstract void assign(Model model);
  
  /**
   * Get the type name.
   */
  public abstract String getTypeName();
  
  /**
   * Return the currently selected Item. 
   */
  public abstract LoanStore getCurrentItem();
  
}
