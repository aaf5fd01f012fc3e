/*
 * Holds the GUI's user preferences as an extension of PvcsCmdOptions: seven on/off flags for
 * showing revisions, storing the application log, the welcome screen and four confirmation
 * prompts, plus a home domain name and a flag for its visibility. Each value sits in a protected
 * field with a plain getter and setter that does no checking, so any boolean or String, null
 * included, is accepted. The constructors fill only the seven flags, so the home domain pair
 * starts as null and false and is set afterwards through its setters. clone rebuilds an object
 * from the seven flags and then copies the home domain pair, and toString prints all nine values.
 */
package pvcs.suite.gui;

import pvcs.cmd.PvcsCmdOptions;

//////////////////////////////////////////////////////////////////////////////////////////
public class OptionsCmdOptions extends PvcsCmdOptions implements Cloneable
{	
// variables
protected boolean
	m_showRevisions,
	m_storeApplicationLog,
	m_showWelcome,
	m_confirmDelete,
	m_confirmReplace,
	m_confirmDragDrop,
	m_confirmActionsComplete;
        
/**
 * Not set by any constructor; clone copies it.
 */
protected String m_homeDomainName;
/**
 * Copied by clone along with the home domain name.
 */
protected boolean m_homeDomainVisible;

//////////////////////////////////////////////////////////////////////////////////////////
public OptionsCmdOptions()
{
	// Passes false for showRevisions and storeApplicationLog and true for the four confirm flags
	// and showWelcome. A fresh object therefore asks before delete, replace, drag-and-drop and
	// completion, shows the welcome and keeps no log.
	this (false, false, true, true, true, true, true);
}
//////////////////////////////////////////////////////////////////////////////////////////
public OptionsCmdOptions(
	boolean showRevisions, 
	boolean storeApplicationLog, 
	boolean confirmDelete,
	boolean confirmReplace,
	boolean confirmDragDrop,
	boolean confirmActionsComplete,
        boolean showWelcome)
{
	// Arguments map one-to-one onto fields by name. showWelcome is the last parameter, after the
	// four confirm flags, even though its field is declared before them, so callers must pass it
	// seventh.
	m_showRevisions = showRevisions;
	m_storeApplicationLog = storeApplicationLog;
	m_confirmDelete = confirmDelete;
	m_confirmReplace = confirmReplace;
	m_confirmDragDrop = confirmDragDrop;
	m_confirmActionsComplete = confirmActionsComplete;
        m_showWelcome = showWelcome;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isShowRevisions()
{
	return m_showRevisions;
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setShowRevisions(boolean showRevisions)
{
	m_showRevisions = showRevisions;
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setStoreApplicationLog(boolean storeApplicationLog)
{
	m_storeApplicationLog = storeApplicationLog;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isStoreApplicationLog()
{
	return m_storeApplicationLog;
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setConfirmDelete(boolean confirmDelete)
{
	m_confirmDelete = confirmDelete;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isConfirmDelete()
{
	return m_confirmDelete;
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setConfirmReplace(boolean confirmReplace)
{
	m_confirmReplace = confirmReplace;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isConfirmReplace()
{
	return m_confirmReplace;
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setConfirmDragDrop(boolean confirmDragDrop)
{
	m_confirmDragDrop = confirmDragDrop;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isConfirmDragDrop()
{
	return m_confirmDragDrop;
}
//////////////////////////////////////////////////////////////////////////////////////////
public void setConfirmActionsComplete(boolean confirmActionsComplete)
{
	m_confirmActionsComplete = confirmActionsComplete;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isConfirmActionsComplete()
{
	return m_confirmActionsComplete;
}

//////////////////////////////////////////////////////////////////////////////////////////
public void setHomeDomainName(String homeDomainName)
{
    // Stored as given, so a null name is kept and toString then prints "null" for it.
    m_homeDomainName = homeDomainName;
}

//////////////////////////////////////////////////////////////////////////////////////////
public String getHomeDomainName()
{
    // Returns null on a new object, or on a clone of one, until a name is set.
    return m_homeDomainName;
}

//////////////////////////////////////////////////////////////////////////////////////////
public void setHomeDomainVisible(boolean homeDomainVisible)
{
    m_homeDomainVisible = homeDomainVisible;
}

//////////////////////////////////////////////////////////////////////////////////////////
public boolean isHomeDomainVisible()
{
    return m_homeDomainVisible;
}

//////////////////////////////////////////////////////////////////////////////////////////
public void setShowWelcome(boolean showWelcome)
{
	m_showWelcome = showWelcome;
}
//////////////////////////////////////////////////////////////////////////////////////////
public boolean isShowWelcome()
{
	return m_showWelcome;
}
//////////////////////////////////////////////////////////////////////////////////////////
public String toString()
{
	// Lists every field including the home domain pair.
	return "OptionsCmdOptions(\n"
			+ "showRevisions = " + m_showRevisions + ",\n"
			+ "storeApplicationLog = " + m_storeApplicationLog + ",\n"
			+ "confirmDelete = " + m_confirmDelete + ",\n"
			+ "confirmReplace = " + m_confirmReplace + ",\n"
			+ "confirmDragDrop = " + m_confirmDragDrop + ",\n"
			+ "confirmActionsComplete = " + m_confirmActionsComplete + ",\n"
                        + "homeDomainName = " + m_homeDomainName + ",\n"
                        + "homeDomainVisible = " + m_homeDomainVisible + ",\n"
                        + "showWelcome = " + m_showWelcome + ")";

}
//////////////////////////////////////////////////////////////////////////////////////////
public synchronized Object clone()
{
	// create a shallow copy of myself
	OptionsCmdOptions copy = new OptionsCmdOptions(m_showRevisions, m_storeApplicationLog, m_confirmDelete,
		m_confirmReplace, m_confirmDragDrop, m_confirmActionsComplete, m_showWelcome);
	// The constructor takes only the seven flags, so the home domain pair has to be copied by hand
	// here. Without these two lines the clone would have a null name and false visibility. The
	// String reference is shared, and because strings are immutable the two objects still cannot
	// change each other's name.
	copy.m_homeDomainName = m_homeDomainName;
	copy.m_homeDomainVisible = m_homeDomainVisible;
	// Callers get an Object and must cast it to OptionsCmdOptions. The copy is built through the
	// constructor rather than super.clone, so only the fields this class sets are carried over.
	return copy;
}
	
}
//////////////////////////////////////////////////////////////////////////////////////////
