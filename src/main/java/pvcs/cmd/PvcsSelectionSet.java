/*
 * An ArrayBean of selections that can also carry a FileChooserSet; the command-line selection text
 * is not stored, so the setter discards its input and the getter always returns an empty string.
 */
package pvcs.cmd;

import pvcs.util.ArrayBean;

/**
 * The Plain PvcsSelectionSet.
 *
 */
public class PvcsSelectionSet extends ArrayBean 
{
	FileChooserSet m_FileChooserSet = null;
	
    public PvcsSelectionSet() 
    {
    }
    
    public PvcsSelectionSet(int length) 
    {
		super(length);
    }
	
	public void setCmdLineSelections(String cmdLineSelections)
	{
		// Do nothing
	}
	
	public String getCmdLineSelections()
	{
		return "";
	}
	
	public void setFileChooserSet(FileChooserSet aFileChooserSet)
	{
		m_FileChooserSet = aFileChooserSet;
	}
	
	public FileChooserSet getFileChooserSet()
	{
		return m_FileChooserSet;
	}
}
